package unnamed;

import geom.Matrix;

import java.nio.file.Path;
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

	/** The name the file was recorded under: its file name. */
	public String getName() {
		return path.getFileName() == null ? path.toString() : path.getFileName().toString();
	}
}
