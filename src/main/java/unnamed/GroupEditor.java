package unnamed;

import geom.Vector3;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Puts together a group of files to be inserted into a document: its name, date, files and placement. */
public class GroupEditor {
	private final Options documentOptions;
	private final Options defaultOptions;
	private final Options options = new Options();
	private final List<Path> files = new ArrayList<>();
	private String name = "";
	private Date date;
	private Vector3 direction;
	private Archive base;

	public GroupEditor(Options documentOptions, Options defaultOptions) {
		this.documentOptions = documentOptions;
		this.defaultOptions = defaultOptions;
		if (documentOptions != null) {
			options.setTransform(documentOptions.getTransform(false));
		}
	}

	/** The options of the group's own document. */
	public Options getOptions() {
		return options;
	}

	public Options getDefaultOptions() {
		return defaultOptions;
	}

	/** Adds the file once; with replace, the group keeps only it. */
	public void addFile(Path file, boolean replace, boolean unique) {
		if (replace) {
			files.clear();
		}
		if (!unique || !files.contains(file)) {
			files.add(file);
		}
	}

	public List<Path> getFiles() {
		return files;
	}

	public void setName(String name, boolean unique) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Date getDate() {
		return date;
	}

	/** Places the group in the given direction from the base locator. */
	public void place(Vector3 direction, Archive base, boolean relative) {
		this.direction = direction;
		this.base = base;
	}

	public Vector3 getDirection() {
		return direction;
	}

	public Archive getBase() {
		return base;
	}
}
