package unnamed;

/** A named group of a route's records; Guard keeps them by name. */
public class Session {

	// the files opened in the session, in the order they were opened
	private final java.util.List<java.io.File> files = new java.util.ArrayList<>();

	public java.util.List<java.io.File> getFiles() {
		return files;
	}

	/** Adds the file unless the session holds it already. */
	public void addFile(java.io.File file) {
		if (!files.contains(file)) {
			files.add(file);
		}
	}

	private static final Session instance = new Session();

	public static Session getInstance() {
		return instance;
	}

	/** The document open in this session. */
	public Document4 getDocument() {
		return Registry2.getDocument();
	}

	/** What the session is about: its document. */
	public Document4 getTarget() {
		return getDocument();
	}
}
