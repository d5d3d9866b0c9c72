/*
 * Shows a small borderless, non-resizable dialog with a text label above an indeterminate progress
 * bar, optionally modal to a parent frame. The constructor builds and packs the components first,
 * then centers the dialog on the parent so that centering uses the packed size. The title and
 * label text come from a static table that is filled once when the class loads.
 */
package unnamed;

import java.awt.Frame;

import javax.swing.GroupLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

public class ProgressDialog extends javax.swing.JDialog {

	private static final long serialVersionUID = 1L;
	
	
    /** Creates the progress dialog. */
    public ProgressDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Runs after initComponents because the pack call there sets the size that centering
        // depends on.
        this.setLocationRelativeTo(parent);
    }
    
    private void initComponents() {
        progressBar = new JProgressBar();
        messageLabel = new JLabel();

        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(strings[1]);
        setResizable(false);
        setUndecorated(true);
        // This later call replaces DISPOSE_ON_CLOSE, so a close request from the window system
        // leaves the dialog open and code must hide or dispose it.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        progressBar.setIndeterminate(true);

        messageLabel.setText(strings[0]);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // A stretchable leading gap pushes the progress bar, fixed at 352 pixels, to the right,
        // while the label starts 155 pixels in.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 352, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(155, 155, 155)
                .addComponent(messageLabel)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(messageLabel)
                .addGap(18, 18, 18)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        pack();
    }
  
    private JLabel messageLabel;
    private JProgressBar progressBar;
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		int index = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\r';
		int position = -1;
		// The first chunk's length is the initial chunkLength, and each later chunk is preceded by
		// one character holding its length; chunks are decoded in order into decoded.
		if (encodedLength == 0) strings = decoded; else
		outer: while (true) {
			position++;
			char[] buffer = encoded.substring(position, position + chunkLength).toCharArray();
			int limit = buffer.length;
			int offset = 0;
			int key = 49;
			int checkBounds;
			if (limit <= 1) {
				checkBounds = 0;
			} else {
				checkBounds = 1;
			}
			while (true) {
				if (checkBounds == 0) {
					int mask = key;
					char[] target = buffer;
					int slot = offset;
					while (true) {
						char current = target[slot];
						int salt;
						switch (offset % 7) {
							case 0:
								salt = 112;
								break;
							case 1:
								salt = 8;
								break;
							case 2:
								salt = 54;
								break;
							case 3:
								salt = 81;
								break;
							case 4:
								salt = 87;
								break;
							case 5:
								salt = 16;
								break;
							default:
								salt = 70;
								break;
						}
						// XORs each character with key 49 and a salt chosen by its index modulo 7;
						// for example, index 8 gives 8 % 7 = 1, so it uses salt 8.
						target[slot] = (char) (current ^ (mask ^ salt));
						offset++;
						if (key != 0) {
							break;
						}
						mask = key;
						target = buffer;
						slot = key;
					}
					checkBounds = 1;
					continue;
				}
				if (limit <= offset) {
					String value = new String(buffer).intern();
					decoded[index++] = value;
					// Skips past this chunk; if text remains, the character there is the next
					// chunk's length, otherwise the table is published.
					if ((position += chunkLength) < encodedLength) {
						chunkLength = encoded.charAt(position);
						break;
					}
					strings = decoded;
					break outer;
				}
				checkBounds = 0;
			}
		}
	}
}
