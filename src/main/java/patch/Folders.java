package patch;

/** Names of a document's folders for raw images and for DE images. */
public class Folders {
	public static final String RAW = "raw";
	public static final String DE = "de";
}
