package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A table of attribute values read from a tab-separated text file: the first line holds the column titles, each further
 * line a row whose first cell names the object the row is for. As a column source it stands for that first column.
 */
public class ColumnAttributes implements ColumnSource {
	private final String label;
	private final List<String> headers;
	private final List<String[]> rows;

	public ColumnAttributes(String label, List<String> headers, List<String[]> rows) {
		this.label = label;
		this.headers = headers;
		this.rows = rows;
	}

	/** Reads the table; a file that cannot be read gives a table with no columns and no rows. */
	public static ColumnAttributes read(Path path) {
		List<String> headers = new ArrayList<>();
		List<String[]> rows = new ArrayList<>();
		List<String> lines;
		try {
			lines = Files.readAllLines(path, java.nio.charset.Charset.forName(FileFormat.encoding));
		} catch (IOException | RuntimeException e) {
			Log.logger.warn("cannot read " + path + ": " + e);
			lines = List.of();
		}
		for (String line : lines) {
			if (line.isBlank()) {
				continue;
			}
			String[] cells = line.split("\t", -1);
			if (headers.isEmpty()) {
				headers.addAll(Arrays.asList(cells));
			} else {
				rows.add(cells);
			}
		}
		return new ColumnAttributes(path == null ? null : String.valueOf(path.getFileName()), headers, rows);
	}

	@Override
	public String valueAt(int row, int column) {
		String[] cells = rows.get(row);
		return column < cells.length ? cells[column] : null;
	}

	public List<String> getHeaders() {
		return headers;
	}

	public List<String[]> getRows() {
		return rows;
	}

	@Override
	public Export getExport() {
		javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode(label);
		rows.forEach(r -> root.add(new javax.swing.tree.DefaultMutableTreeNode(r.length == 0 ? null : r[0])));
		return new Export(root);
	}

	@Override
	public Object getLabel() {
		return headers.isEmpty() ? label : headers.get(0);
	}

	/** The first cell of every row (null for an empty one). */
	@Override
	public List<String> getValues() {
		List<String> values = new ArrayList<>();
		for (String[] row : rows) {
			values.add(row.length == 0 || row[0].isEmpty() ? null : row[0]);
		}
		return values;
	}

	@Override
	public int getCount() {
		return rows.size();
	}
}
