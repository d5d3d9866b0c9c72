package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Reading folders of archives. */
public class FileUtils2 {

	/** The archives (image files) in the folder and its sub-folders that the size option takes. */
	public static List<Archive> readArchives(File folder, SizeOption option) {
		List<Archive> archives = new ArrayList<>();
		FileNameFilter.collect(folder, archives);
		archives.removeIf(archive -> !option.accepts(archive));
		return archives;
	}
}
