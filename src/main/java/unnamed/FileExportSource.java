package unnamed;

import java.io.File;

/** A scan file to export, under the label its output is named by. */
public class FileExportSource extends FileEntry {
	private final String label;

	public FileExportSource(File file, ItemValue type, String label) {
		super(file, type);
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
}
