package unnamed;

/** A reader for some kinds of file: the file filters it handles and the result it builds. */
public abstract class ImporterBase {

	/** Logs how many bytes of how many an import has done. */
	public static final java.util.function.BiConsumer<Long, Long> defaultListener = (done, total) -> Log.logger
			.debug(done + "/" + total);

	/** The kinds of file this reader handles; none unless a reader names them. */
	public FileFilter3[] getFilters() {
		return new FileFilter3[0];
	}

	public abstract ImportResult createResult();
}
