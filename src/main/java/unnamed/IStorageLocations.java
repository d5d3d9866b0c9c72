package unnamed;

import java.nio.file.Path;

/** The folders of the program's storage. */
public interface IStorageLocations {

	/** The folder that the document's files are kept in. */
	Path resolveDirectory(Document4 document);
}
