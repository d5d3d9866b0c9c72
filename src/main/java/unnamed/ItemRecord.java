package unnamed;

import geom.Matrix;

import java.nio.file.Path;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/** What is recorded about a file of a kind: e.g. the rotation an imported file was placed with. */
public class ItemRecord {
	private static final Map<String, ItemRecord> records = new HashMap<>();

	private final Path path;
	private final Format format;
	private final Options options;
	private Matrix rotation;

	private ItemRecord(Path path, Format format, Options options) {
		this.path = path;
		this.format = format;
		this.options = options;
	}

	private static String key(Path path, Format format) {
		return format + "|" + path.toAbsolutePath().normalize();
	}

	/** Makes and keeps the record of the file, in place of an older one. */
	public static ItemRecord create(Path path, Format format, Options options) {
		ItemRecord r = new ItemRecord(path, format, options);
		synchronized (records) {
			records.put(key(path, format), r);
		}
		return r;
	}

	/** The record kept of the file, or null. */
	public static ItemRecord find(Path path, Format format) {
		synchronized (records) {
			return records.get(key(path, format));
		}
	}

	public Path getPath() {
		return path;
	}

	public Format getFormat() {
		return format;
	}

	public Options getOptions() {
		return options;
	}

	public Matrix getRotation() {
		return rotation;
	}

	public void setRotation(Matrix rotation) {
		this.rotation = rotation;
	}

	// the record as an item of a project: the group it was imported into, who has it, revision, size, state
	private ExportInfo exportInfo;
	private Owner owner;
	private Project project;
	private int revision;
	private long size;
	private ItemState state;

	public ExportInfo getExportInfo() {
		return exportInfo;
	}

	public void setExportInfo(ExportInfo exportInfo) {
		this.exportInfo = exportInfo;
	}

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner, boolean notify) {
		this.owner = owner;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	/** When the file was made, as its file system tells; the epoch if it cannot be read. */
	public Date getCreationDate(boolean fromFile) {
		return fileTime("creationTime");
	}

	/** When the file was last changed, as its file system tells; the epoch if it cannot be read. */
	public Date getModificationDate(boolean fromFile) {
		return fileTime("lastModifiedTime");
	}

	private Date fileTime(String attribute) {
		try {
			return new Date(((java.nio.file.attribute.FileTime) java.nio.file.Files.getAttribute(path, attribute)).toMillis());
		} catch (java.io.IOException e) {
			return new Date(0);
		}
	}

	public int getRevision() {
		return revision;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public ItemState getState() {
		return state;
	}

	public void setState(ItemState state) {
		this.state = state;
	}

	/** The name the file was recorded under: the one given, else its file name. */
	public String getName() {
		if (name != null) {
			return name;
		}
		return path.getFileName() == null ? path.toString() : path.getFileName().toString();
	}

	// the record as a file of the record dialog: who made and edited it, when, in what language, its notes, its id
	private String name, creator, editor, author, provenance, language, uid, notes;
	private Date date;
	private SyncState syncState = SyncState.MODIFIED;

	public void setName(String name) {
		this.name = name;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setCreator(String creator) {
		this.creator = creator;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public void setProvenance(String provenance) {
		this.provenance = provenance;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** What the record is referred to by: its id. */
	public String getReference() {
		return uid;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public void setSyncState(SyncState syncState) {
		this.syncState = syncState;
	}

	/** Whether the record's file is there. */
	public boolean isStored() {
		return java.nio.file.Files.isRegularFile(path);
	}

	/** Writes the record to its file (a properties file); it is then up to date. */
	public void store() throws java.io.IOException {
		java.util.Properties content = new java.util.Properties();
		String[][] fields = { { "name", getName() }, { "creator", creator }, { "editor", editor }, { "author", author },
				{ "provenance", provenance }, { "language", language }, { "uid", uid }, { "notes", notes },
				{ "owner", owner == null ? null : owner.name() }, { "date", date == null ? null : String.valueOf(date.getTime()) } };
		for (String[] field : fields) {
			if (field[1] != null) {
				content.setProperty(field[0], field[1]);
			}
		}
		try (java.io.OutputStream out = java.nio.file.Files.newOutputStream(path)) {
			content.store(out, null);
		}
		syncState = SyncState.UP_TO_DATE;
	}

	/** Forgets the record: it is kept no more. */
	public void discard() {
		synchronized (records) {
			records.remove(key(path, format), this);
		}
	}

	/** An entry for the record: named and dated like it, made by its creator; tracked, it keeps the record file's path. */
	public Model toModel(boolean tracked) {
		Model entry = new Model(Context2.getInstance());
		entry.setName(getName(), false);
		entry.setDate(date, false);
		entry.setMeta(MetaKeys.CREATOR, creator);
		if (tracked) {
			entry.setMeta(MetaKeys.FILE_PATH, path);
		}
		return entry;
	}
}
