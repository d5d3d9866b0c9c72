package unnamed;

/** One entry of a FileNode. */
public class FileEntry2 {

	private final int page;

	public FileEntry2(int page) {
		this.page = page;
	}

	/** The page the entry is shown on (0: none). */
	public int getPage() {
		return page;
	}
}
