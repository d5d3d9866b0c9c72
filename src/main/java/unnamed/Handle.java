package unnamed;

/** A kind of file that names files of its kind. */
public interface Handle {

	/** The file name for baseName: with this kind's extension put on, unless keep is set and it has one. */
	String fileName(String baseName, boolean keep);
}
