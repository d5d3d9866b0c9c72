package unnamed;

import java.io.File;

/** A reader of a file format: what it can do with the files it loads. */
public interface LoadResult2 {

	/** The kind of element the reader makes. */
	ElementType getType();

	/** Whether the files can be checked while they are read. */
	default boolean supportsVerify() {
		return true;
	}

	/** Whether the file holds a user-defined spec. */
	default boolean isUserDefined(File file) {
		return false;
	}

	/** Whether the file's lengths need a unit chosen for them. */
	default boolean usesUnits() {
		return true;
	}

	/** Whether the file's own placement can be kept. */
	default boolean supportsKeepOriginal() {
		return false;
	}
}
