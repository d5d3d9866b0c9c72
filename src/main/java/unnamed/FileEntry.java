package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HexFormat;
import java.util.List;
import java.util.Objects;

import org.apache.commons.io.FilenameUtils;

/** A row of the file table (ColumnLayout): a file, its type and id, the name its output gets and how far its work has come. */
public class FileEntry {
	private final ColumnLayout table;
	private File file;
	private ItemValue type;
	private String position;
	private int id;
	private int status;
	private int state;
	private String comment;
	private String outputName = "";
	private int index = -1;
	// the row's own progress gauge, which its tasks report to
	private final GaugeWidget listener = new GaugeWidget(false);

	public FileEntry(ColumnLayout table, File file, ItemValue type, String position, int id, int status, String comment) {
		this.table = table;
		this.file = file;
		this.type = type;
		this.position = position;
		this.id = id;
		this.status = status;
		this.comment = comment;
	}

	public File getFile() {
		return file;
	}

	/** The file now at the given path. */
	public void setFile(String path) {
		file = new File(path);
	}

	public ItemValue getType() {
		return type;
	}

	public ItemValue getFileType() {
		return type;
	}

	public void setFileType(ItemValue type) {
		this.type = type;
	}

	public String getName() {
		return file.getName();
	}

	/** The file's name without its extension. */
	public String getFileName() {
		return FilenameUtils.getBaseName(file.getName());
	}

	public String getFileExt() {
		return FilenameUtils.getExtension(file.getName());
	}

	public String getExtension() {
		return getFileExt();
	}

	/** The folder that holds the file. */
	public Path getPath() {
		return file.getAbsoluteFile().toPath().getParent();
	}

	public String getFilePath() {
		return getPath().toString();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/** A DuplicateState code, or the progress (1 to 100) of the row's task. */
	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
		if (table != null) {
			table.getTable().repaint();
		}
	}

	public void setReportState(int reportState) {
		setState(reportState);
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getOutputName() {
		return outputName;
	}

	public void setOutputName(String outputName) {
		this.outputName = outputName;
	}

	/** The path the output is named by: the output name beside the file. */
	public Path getOutputPath() {
		return getPath().resolve(outputName);
	}

	/** The number the row's output is named by; -1 until it is numbered. */
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public GaugeWidget getListener() {
		return listener;
	}

	public GaugeWidget getProgressListener() {
		return listener;
	}

	public int getStateValue() {
		return state;
	}

	/** 1 once the row's file was exported, else 0. */
	public int getFlags() {
		return flags;
	}

	private int flags;

	/** The file's size in bytes, as text. */
	public String getSize() {
		return String.valueOf(file.length());
	}

	public Date getDate() {
		return new Date(file.lastModified());
	}

	/** The name of the file's owner; "" when it cannot be told. */
	public String getOwner() {
		try {
			return Files.getOwner(file.toPath()).getName();
		} catch (IOException | UnsupportedOperationException e) {
			return "";
		}
	}

	/** The SHA-256 of the file's content, in hex; "" when it cannot be read. */
	public String getHash() {
		try (InputStream in = Files.newInputStream(file.toPath())) {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			byte[] buffer = new byte[65536];
			for (int n; (n = in.read(buffer)) > 0;) {
				digest.update(buffer, 0, n);
			}
			return HexFormat.of().formatHex(digest.digest());
		} catch (IOException | NoSuchAlgorithmException e) {
			return "";
		}
	}

	/** The base name the output name starts from: the file's. */
	protected String baseName() {
		return getFileName();
	}

	/**
	 * The output name: the chosen parts (base name, number as %03d, folder name, position) joined by "_", then the
	 * suffix. A direction other than 0 puts the number first instead, counted down from 10000 when it is below 0, so
	 * that the names sort by it.
	 */
	public String buildName(int number, boolean withBaseName, boolean withNumber, boolean withFolder, boolean withPosition,
			int direction, String suffix) {
		List<String> parts = new ArrayList<>();
		if (direction != 0) {
			parts.add(String.format("%04d", direction < 0 ? 10000 - number : number));
		}
		if (withBaseName) {
			parts.add(baseName());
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

	/**
	 * Numbers the row and names its output (ScanWindow's options): number, folder and base name as buildName's parts,
	 * sorted puts the number first, descending counts it down.
	 */
	public void applyOptions(int number, boolean withNumber, boolean withFolder, boolean withBaseName,
			boolean withPosition, boolean sorted, boolean descending) {
		setId(number);
		setOutputName(buildName(number, withBaseName, withNumber, withFolder, withPosition, sorted ? (descending ? -1 : 1) : 0, ""));
	}

	/**
	 * The rows of a scan file: one per scan it lists, numbered from the counter on and named by the options; none for
	 * a file that is no scan file.
	 */
	public static List<FileEntry> collect(File file, Counter counter, EncoderSettings settings, ColumnLayout table,
			boolean withNumber, boolean withFolder, boolean withBaseName, boolean withPosition, boolean sorted,
			boolean descending) {
		List<FileEntry> rows = new ArrayList<>();
		for (ScanResult scan : FileArchive.open(file, settings.blackWhite).getScans()) {
			FileEntry row = new FileExportSource(table, file, scan.getPose(),
					org.apache.commons.io.FilenameUtils.getBaseName(file.getName()), counter.getCount(), settings.blackWhite);
			row.applyOptions(counter.getCount(), withNumber, withFolder, withBaseName, withPosition, sorted, descending);
			counter.increment();
			rows.add(row);
		}
		return rows;
	}

	/**
	 * The rows (of the given type, or all for null) whose output name another row has too: they are marked as
	 * duplicate names, rows no longer so are marked ready again.
	 */
	public static List<FileEntry> selectUnique(List<FileEntry> entries, ItemValue type) {
		return mark(entries, type, FileEntry::getOutputName, DuplicateState.DUPLICATENAME);
	}

	/** The rows (of the given type, or all for null) that stand at the position of another one, marked as such. */
	public static List<FileEntry> selectDuplicates(List<FileEntry> entries, ItemValue type) {
		return mark(entries, type, FileEntry::getPosition, DuplicateState.DUPLICATEPOSITION);
	}

	private static List<FileEntry> mark(List<FileEntry> entries, ItemValue type,
			java.util.function.Function<FileEntry, String> key, DuplicateState duplicate) {
		List<FileEntry> rows = entries.stream().filter(e -> type == null || e.getType() == type).toList();
		List<FileEntry> found = new ArrayList<>();
		for (FileEntry row : rows) {
			boolean twice = rows.stream().anyMatch(o -> o != row && Objects.equals(key.apply(o), key.apply(row)));
			if (twice) {
				found.add(row);
				row.setState(duplicate.code());
			} else if (row.getState() == duplicate.code()) {
				row.setState(DuplicateState.READY.code());
			}
		}
		return found;
	}

	public static void ensureDirectories(Path folder) throws IOException {
		Files.createDirectories(folder);
	}

	/**
	 * Exports the row: copies its file into the folder, named by the template followed by its output name (with the
	 * file's extension). A file already there is replaced only when asked. The task's gauge shows how far the copy has
	 * come; the row is then flagged as exported.
	 */
	public void export(Path folder, String template, EncoderSettings settings, boolean replace, Context task)
			throws IOException {
		String ext = getFileExt();
		Path target = folder.resolve(template + outputName + (ext.isEmpty() ? "" : "." + ext));
		if (Files.exists(target) && !replace) {
			throw new IOException("already there: " + target);
		}
		ProgressListener progress = task.getListener();
		long size = Math.max(1, file.length());
		long done = 0;
		try (InputStream in = Files.newInputStream(file.toPath()); OutputStream out = Files.newOutputStream(target)) {
			byte[] buffer = new byte[65536];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
				done += n;
				progress.report(100f * done / size);
			}
		}
		flags = 1;
	}
}
