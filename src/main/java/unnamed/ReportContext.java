package unnamed;

import java.nio.file.Path;

/** The registry of a program's records, as the system report reads it. */
public interface ReportContext {

	/** Something found in a folder, with the path that describes where its files go. */
	interface Folder {
		Path getDescription();
	}

	/** Loads the records of the folder for the entry. */
	Folder loadDirectory(Path directory, AppEntry entry);

	/** The name of the entry's file. */
	String resolve(AppEntry entry);

	boolean getHidden();

	String getLabel();

	String getPrefix();
}
