package unnamed;

/** Shows the messages and the outcome of an operation. */
public interface MessageView {

	/** The operation is over, done or failed. */
	void finish(boolean ok);
}
