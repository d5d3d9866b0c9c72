/*
 * Builds a small window holding a read-only, transparent text pane, a text area and a button whose
 * clicks go to a MessageFrameButtonListener given this frame. Labels, content type and layout
 * regions come from the strings table, which the static initializer fills when the class loads,
 * before any constructor can run. setMessage frames the caller's text between two table entries.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.border.EmptyBorder;

public class MessageFrame extends JFrame {

	private JPanel contentPanel;
	private JTextPane textPane;

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Queues frame creation on the Swing event dispatch thread.
		EventQueue.invokeLater(new MessageFrameLauncher());
	}

	/**
	 * Create the frame.
	 */
	public MessageFrame() {
		// Closing this window exits the whole JVM.
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 450, 300);
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		// Table entries passed to add choose each component's BorderLayout region.
		contentPanel.setLayout(new BorderLayout(0, 0));
		setContentPane(contentPanel);
		
		textPane = new JTextPane();
		textPane.setContentType(strings[5]); 
		textPane.setEditable(false);
		// Non-opaque, so the panel background shows behind the text.
		textPane.setOpaque(false);
		
		contentPanel.add(textPane, strings[4]); 
		
		JTextArea textArea = new JTextArea();
		contentPanel.add(textArea, strings[6]); 
		
		JButton okButton = new JButton(strings[0]);
		okButton.addActionListener(new MessageFrameButtonListener(this));
		contentPanel.add(okButton, strings[2]); 
	}

	public void setMessage(String msg) {
		textPane.setMaximumSize(new Dimension(100, 50));
		// Result is entry 3, then msg, then entry 1; StringBuilder appends a null msg as "null".
		textPane.setText(new StringBuilder(strings[3]).append(msg).append(
				strings[1]).toString());
	}
	
	private static final String[] strings;
	// Decodes the string table used by this class.
	static {
		String[] buff = new String[7];
		int n = 0;
		String str = ""; //$NON-NLS-1$
		int len = str.length();
		int off = '\n';
		int idx = -1;
		// Each pass reads a segment whose length is the character just before it.
		outer: while (idx + 1 < len) {
			int key = 80;
			String cur = str.substring(++idx, idx + off);
			int stage = -1;
			while (true) {
				char[] ch = cur.toCharArray();
				int j = 0;
				do {
					int mask;
					switch (j % 7) {
					case 0:
						mask = 122;
						break;
					case 1:
						mask = 25;
						break;
					case 2:
						mask = 97;
						break;
					case 3:
						mask = 12;
						break;
					case 4:
						mask = 76;
						break;
					case 5:
						mask = 82;
						break;
					default:
						mask = 77;
						break;
					}
					// Each character is XORed with key ^ mask, where the mask cycles on position
					// mod 7.
					ch[j] = (char) (ch[j] ^ (key ^ mask));
					j++;
				} while (j < ch.length);

				String nat = new String(ch).intern();

				// Stage -1 reads the first source; when it runs out, the second source is read
				// with a different key and stage 0.
				switch (stage) {

				case 0:
					buff[n++] = nat;
					if ((idx += off) < len) {
						off = str.charAt(idx);
						break;
					}
					break outer;

				default:
					buff[n++] = nat;
					if ((idx += off) < len) {
						off = str.charAt(idx);
						continue outer;
					}
					str = ""; //$NON-NLS-1$
					len = str.length();
					off = '\t';
					idx = -1;
					break;
				}
				key = 23;
				cur = str.substring(++idx, idx + off);
				stage = 0;
			}
		}
		strings = buff;
	}

}
