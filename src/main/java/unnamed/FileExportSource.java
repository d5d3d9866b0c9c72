package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

	/**
	 * The output name: the chosen parts joined by "_" (base name, number, folder name, position), then the suffix.
	 * A direction other than 0 puts the number first, counted down from 10000 when it is below 0, so that the names
	 * sort by it.
	 */
	public String buildName(int number, boolean withBaseName, boolean withNumber, boolean withFolder, boolean withPosition,
			int direction, String suffix) {
		List<String> parts = new ArrayList<>();
		if (direction != 0) {
			parts.add(String.format("%04d", direction < 0 ? 10000 - number : number));
		}
		if (withBaseName) {
			parts.add(baseName);
		}
		if (withNumber && direction == 0) {
			parts.add(String.format("%03d", number));
		}
		if (withFolder) {
			parts.add(getPath().getFileName().toString());
		}
		if (withPosition) {
			parts.add(getPosition().replace(' ', '_'));
		}
		return String.join("_", parts) + suffix;
	}

	/** What the exported file is named by. */
	public String getLabel() {
		return getOutputName();
	}
}
