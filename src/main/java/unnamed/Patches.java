package unnamed;

/** Where a document keeps its patches. */
public class Patches {
	/** The patch folder's name, in the document's folder. */
	public static final String FOLDER = "patches";
}
