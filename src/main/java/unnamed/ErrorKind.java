package unnamed;

import javax.swing.JOptionPane;

/** What a message of the run context tells: an error, a warning, or a question. */
public enum ErrorKind {
	ERROR(JOptionPane.ERROR_MESSAGE), WARNING(JOptionPane.WARNING_MESSAGE), QUESTION(JOptionPane.QUESTION_MESSAGE);

	private final int messageType;

	ErrorKind(int messageType) {
		this.messageType = messageType;
	}

	/** The JOptionPane message type. */
	public int getMessageType() {
		return messageType;
	}
}
