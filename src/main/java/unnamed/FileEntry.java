package unnamed;

import java.io.File;

/** A file of a scan list, with its type and how far its report has come. */
public class FileEntry {
	private final File file;
	private final ItemValue type;
	private int reportState;

	public FileEntry(File file, ItemValue type) {
		this.file = file;
		this.type = type;
	}

	public File getFile() {
		return file;
	}

	public ItemValue getType() {
		return type;
	}

	public String getName() {
		return file.getName();
	}

	public void setReportState(int reportState) {
		this.reportState = reportState;
	}
}
