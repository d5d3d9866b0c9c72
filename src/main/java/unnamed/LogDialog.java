package unnamed;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/** A window beside the owner that shows the log lines of a run. */
public class LogDialog extends JDialog {
	private final JTextArea text = new JTextArea(20, 60);

	public LogDialog(Frame owner) {
		super(owner, false);
		text.setEditable(false);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		pack();
		setLocationRelativeTo(owner);
	}

	public void clear() {
		text.setText("");
	}

	public void append(String line) {
		text.append(line);
	}

	public String getText() {
		return text.getText();
	}
}
