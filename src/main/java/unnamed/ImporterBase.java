package unnamed;

/** A reader for some kinds of file: the file filters it handles and the result it builds. */
public abstract class ImporterBase {

	/** The kinds of file this reader handles; none unless a reader names them. */
	public FileFilter3[] getFilters() {
		return new FileFilter3[0];
	}

	public abstract ImportResult createResult();
}
