package unnamed;

import javax.swing.JTextArea;

/** A text area a job writes its log into, line by line, keeping the last line in view. */
public class LogArea extends JTextArea {
	private static final long serialVersionUID = 1L;

	public void appendLine(String line) {
		append(line + "\n");
		setCaretPosition(getDocument().getLength());
	}

	public void log(String line) {
		appendLine(line);
	}

	/** Adds the line; keeps the last line in view only when asked. */
	public void log(String line, boolean follow) {
		append(line + "\n");
		if (follow) {
			setCaretPosition(getDocument().getLength());
		}
	}
}
