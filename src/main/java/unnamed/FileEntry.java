package unnamed;

import java.io.File;
import java.nio.file.Path;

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
}
