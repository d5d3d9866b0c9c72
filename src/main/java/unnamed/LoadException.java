package unnamed;

/** A model file could not be loaded. */
public class LoadException extends Exception {

	private static final long serialVersionUID = 1L;

	public LoadException(String message) {
		super(message);
	}
}
