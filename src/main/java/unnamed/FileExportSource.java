package unnamed;

import java.io.File;

/** A scan of a scan file (E57) to export, at its position, under the name built from its file's base name. */
public class FileExportSource extends FileEntry {
	private final String baseName;

	/**
	 * @param number the row's number
	 * @param blackWhite whether the scan's colours are read as black and white (E57RGBBW either way)
	 */
	public FileExportSource(ColumnLayout table, File file, String pose, String baseName, int number, boolean blackWhite) {
		super(table, file, ItemValue.E57RGBBW, pose, number, 0, "");
		this.baseName = baseName;
	}

	@Override
	protected String baseName() {
		return baseName;
	}

	/** What the exported file is named by. */
	public String getLabel() {
		return getOutputName();
	}
}
