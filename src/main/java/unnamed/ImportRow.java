package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of a node list: a node to place, named and described, in the box it fills. Its line holds the name, the
 * description and the box's two corners (x, y, z each), separated by tabs; a row without numbers has no box.
 */
public class ImportRow {
	private final String label;
	private final String name;
	private final String description;
	private final Bounds bounds = new Bounds();

	ImportRow(String line) {
		label = line;
		String[] fields = line.split("\t", -1);
		name = fields[0].trim();
		description = fields.length > 1 ? fields[1].trim() : "";
		List<geom.Point32> corners = new ArrayList<>();
		try {
			for (int i = 2; i + 2 < Math.min(fields.length, 8); i += 3) {
				corners.add(new geom.Point32((float) CollectionUtil.parseDouble(fields[i]),
						(float) CollectionUtil.parseDouble(fields[i + 1]), (float) CollectionUtil.parseDouble(fields[i + 2])));
			}
			bounds.add(corners);
		} catch (NumberFormatException e) {
			Log.logger.warn("no box in row: " + line);
		}
	}

	/** The rows of the file, one a line; null for a blank line. None when the file cannot be read. */
	public static List<ImportRow> readAll(Path file) {
		List<ImportRow> rows = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(file)) {
				rows.add(line.isBlank() ? null : new ImportRow(line));
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			rows.clear();
		}
		return rows;
	}

	/** The row as it stands in the file. */
	public String getLabel() {
		return label;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	/** The box the node fills; empty when the row gives none. */
	public Bounds getBounds() {
		return bounds;
	}
}
