package unnamed;

/** A kind of file known by its extension. */
public interface Filter2 {

	/** The extension, without its dot. */
	String getExtension();
}
