package unnamed;

import java.nio.file.Files;
import java.util.ArrayList;

/** The archives the program shows (AppContext.getArchives), in the order they were added. */
public class ArchiveList extends ArrayList<Archive> {
	private static final long serialVersionUID = 1L;

	/** The first archive; when stored is set, the first whose file is there; null for none. */
	public Archive first(boolean stored) {
		for (Archive archive : this) {
			if (!stored || archive.getPath() != null && Files.exists(archive.getPath())) {
				return archive;
			}
		}
		return null;
	}
}
