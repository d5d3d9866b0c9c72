package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The import list of ImportDialog (one per application): the entry files of the import folder, each a properties
 * file as ItemRecord writes them, with their state against the list as it was saved last in the folder (LIST_FILE),
 * a name filter and a mask. Selected new or changed entries are imported into the base folder.
 */
public class StringTable extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	/** Where the list comes from, whether it was loaded, and whether filtered entries are hidden. */
	public static class ImportState {
		public Path path;
		public boolean loaded;
		public boolean filtered;
	}

	public static final ImportState importState = new ImportState();

	/** The file of the import folder the list is saved in; it is no entry. */
	static final String LIST_FILE = ".import-list";

	// the entry file's key of each column (TableColumns order); null where the list itself gives the value
	private static final String[] KEYS = { null, "uid", "charge", "project", "projectId", "creator", null, null, null, null,
			null, "name", "provenance", "date" };

	private static final class Row {
		final Path file;
		final Properties values = new Properties();
		long modified;
		boolean selected;
		boolean ignored;
		String importedId;
		SyncStatus state;

		Row(Path file) {
			this.file = file;
		}
	}

	private final List<Row> rows = new ArrayList<>();
	private List<Row> shown = new ArrayList<>();
	private String mask = "";
	private String text = "";
	private boolean contains = true;

	public final JTable table = new JTable(this);

	/** Hides the column of the given index: it keeps its place but takes no width. */
	public void addColumn(int index) {
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setMinWidth(0);
		column.setMaxWidth(0);
		column.setPreferredWidth(0);
	}

	/**
	 * Shows the entries whose name contains (or starts with) the text; with a mask (the project root), only those that
	 * are neither ignored nor filtered (of no project under the mask).
	 */
	public void applyFilter(String mask, String text, boolean contains) {
		this.mask = mask == null ? "" : mask;
		this.text = text == null ? "" : text;
		this.contains = contains;
		List<Row> kept = new ArrayList<>();
		for (Row row : rows) {
			String name = row.values.getProperty("name", "");
			boolean named = contains ? name.contains(this.text) : name.startsWith(this.text);
			if (named && (this.mask.isEmpty() || !row.ignored && !isFiltered(row, Paths.get(this.mask)))) {
				kept.add(row);
			}
		}
		shown = kept;
	}

	private static boolean isFiltered(Row row, Path projectRoot) {
		String project = row.values.getProperty("project");
		return project == null || !Files.isDirectory(projectRoot.resolve(project));
	}

	/** Reads the import folder anew against the saved list, filters and shows it. */
	public void refresh() {
		read(savedList());
		applyFilter(mask, text, contains);
		fireTableDataChanged();
	}

	/** Redraws the table. */
	public void refreshView() {
		table.repaint();
	}

	/** Reads the folder anew (see refresh); when renewing, against no saved list, so that every entry is new. */
	public void setLoading(boolean renew) {
		read(renew ? new Properties() : savedList());
		applyFilter(mask, text, contains);
		fireTableDataChanged();
	}

	// the saved list: per file name, its modification time, whether it is ignored, and the id it was imported under
	private Properties savedList() {
		Properties list = new Properties();
		if (importState.path != null && Files.isRegularFile(importState.path.resolve(LIST_FILE))) {
			try (InputStream in = Files.newInputStream(importState.path.resolve(LIST_FILE))) {
				list.load(in);
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
			}
		}
		return list;
	}

	private void read(Properties saved) {
		rows.clear();
		if (!importState.loaded || importState.path == null || !Files.isDirectory(importState.path)) {
			return;
		}
		List<Path> files = new ArrayList<>();
		try (Stream<Path> list = Files.list(importState.path)) {
			list.filter(Files::isRegularFile).filter(f -> !f.getFileName().toString().equals(LIST_FILE)).sorted().forEach(files::add);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
		for (Path file : files) {
			Row row = new Row(file);
			try (InputStream in = Files.newInputStream(file)) {
				row.values.load(in);
				row.modified = Files.getLastModifiedTime(file).toMillis();
			} catch (IOException | IllegalArgumentException e) {
				Log.logger.warn(file + ": " + e);
			}
			String[] known = saved.getProperty(file.getFileName().toString(), "").split("\\|", -1);
			if (known.length < 3) {
				row.state = SyncStatus.NEW;
			} else {
				row.state = Long.parseLong(known[0]) < row.modified ? SyncStatus.OUTDATED : null;
				row.ignored = Boolean.parseBoolean(known[1]);
				row.importedId = known[2].isEmpty() ? null : known[2];
			}
			rows.add(row);
		}
		for (String name : saved.stringPropertyNames()) {
			if (files.stream().noneMatch(f -> f.getFileName().toString().equals(name))) {
				Row gone = new Row(importState.path.resolve(name));
				gone.state = SyncStatus.DELETED;
				rows.add(gone);
			}
		}
	}

	/** The number of entries per state (SyncStatus index); none while the list is not loaded. */
	public int[] getStatusCounts(boolean loaded) {
		int[] counts = new int[SyncStatus.values().length];
		for (Row row : loaded ? rows : new ArrayList<Row>()) {
			if (row.state != null) {
				counts[row.state.index()]++;
			}
		}
		return counts;
	}

	/** Saves the list in the import folder: the entries there now, with their state as read, ignored or not. */
	public void save() {
		if (importState.path == null || !Files.isDirectory(importState.path)) {
			return;
		}
		Properties list = new Properties();
		for (Row row : rows) {
			if (row.state != SyncStatus.DELETED) {
				list.setProperty(row.file.getFileName().toString(),
						row.modified + "|" + row.ignored + "|" + (row.importedId == null ? "" : row.importedId));
			}
		}
		try (OutputStream out = Files.newOutputStream(importState.path.resolve(LIST_FILE))) {
			list.store(out, null);
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/**
	 * Imports the selected new or changed entries in the background: each file is copied into the base folder
	 * (AppConfig.getBaseDir) and keeps its id as the imported one; the list is then saved. True when all went in.
	 */
	public CompletableFuture<Boolean> startImport() {
		List<Row> chosen = new ArrayList<>();
		for (Row row : rows) {
			if (row.selected && (row.state == SyncStatus.NEW || row.state == SyncStatus.OUTDATED)) {
				chosen.add(row);
			}
		}
		Path baseDir = AppConfig.getInstance().getBaseDir();
		return CompletableFuture.supplyAsync(() -> {
			boolean all = true;
			for (Row row : chosen) {
				try {
					Files.createDirectories(baseDir);
					Files.copy(row.file, baseDir.resolve(row.file.getFileName()), StandardCopyOption.REPLACE_EXISTING);
					row.importedId = row.values.getProperty("uid", "");
					row.state = null;
					row.selected = false;
				} catch (IOException e) {
					Log.logger.error(Log.describe(e));
					all = false;
				}
			}
			save();
			SwingUtilities.invokeLater(this::fireTableDataChanged);
			return all;
		});
	}

	@Override
	public int getRowCount() {
		return shown.size();
	}

	@Override
	public int getColumnCount() {
		return TableColumns.values().length;
	}

	@Override
	public String getColumnName(int column) {
		return TableColumns.values()[column].name();
	}

	@Override
	public Class<?> getColumnClass(int column) {
		TableColumns kind = TableColumns.values()[column];
		return kind == TableColumns.selectionColumn || kind == TableColumns.filteredColumn || kind == TableColumns.ignoredColumn
				? Boolean.class
				: kind == TableColumns.dateColumn ? Date.class : Object.class;
	}

	/** The selection and the ignored mark can be changed. */
	@Override
	public boolean isCellEditable(int row, int column) {
		return column == TableColumns.selectionColumn.index() || column == TableColumns.ignoredColumn.index();
	}

	@Override
	public Object getValueAt(int index, int column) {
		Row row = shown.get(index);
		switch (TableColumns.values()[column]) {
		case selectionColumn:
			return row.selected;
		case importedIdColumn:
			return row.importedId;
		case filteredColumn:
			return isFiltered(row, AppRegistry.getInstance().getProjectRoot());
		case ignoredColumn:
			return row.ignored;
		case stateColumn:
			return row.state;
		case fileNameColumn:
			return row.file.getFileName().toString();
		case dateColumn:
			String date = row.values.getProperty("date");
			return date == null ? null : new Date(Long.parseLong(date));
		default:
			return row.values.getProperty(KEYS[column]);
		}
	}

	@Override
	public void setValueAt(Object value, int index, int column) {
		Row row = shown.get(index);
		if (column == TableColumns.selectionColumn.index()) {
			row.selected = Boolean.TRUE.equals(value);
		} else if (column == TableColumns.ignoredColumn.index()) {
			row.ignored = Boolean.TRUE.equals(value);
		}
		fireTableRowsUpdated(index, index);
	}
}
