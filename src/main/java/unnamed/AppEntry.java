package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A project the program works on: where it lies (its folder, its path), how it is described, and the licence
 * settings it carries. Its project file is a properties file; its properties are kept in getProperties().
 */
public class AppEntry implements Document4 {

	/** The name of the project file in a project's folder. */
	public static final String FILE_NAME = "project.properties";
	/** Keys of the project file: the version of its format, and the project's path. */
	public static final String FORMAT = "format";
	public static final String PATH_FIELD = "path";

	private Path projectFile;
	private long modified;
	private final ItemCollection items = new ItemCollection();
	private int lockCount;

	private String name;
	private Path path;
	private String title = "";
	private String subtitle = "";
	private String description = "";
	private String details = "";
	private double rangeStart;
	private double rangeEnd;
	private int count;
	private double amount;
	private String unit = "";
	private final Map<String, String> properties = new LinkedHashMap<>();

	private String projectId;
	private String key;
	private boolean licensed;
	private String host;
	private int port;
	private String user;
	private String expiry;
	private int seats;
	private String edition;
	private String mode;
	private String features;
	private String status;

	public AppEntry() {
	}

	public AppEntry(String name, Path path) {
		this.name = name;
		this.path = path;
	}

	public String getName() {
		return name;
	}

	/**
	 * The project at the path: a project file (isFile), or a folder and the project file in it. What the file holds
	 * is read; a project without one is named after its folder.
	 */
	public static AppEntry fromPath(Path path, boolean isFile) {
		Path folder = isFile ? path.toAbsolutePath().getParent() : path;
		AppEntry entry = new AppEntry(folder.getFileName() == null ? folder.toString() : folder.getFileName().toString(),
				folder);
		entry.projectFile = isFile ? path : folder.resolve(FILE_NAME);
		if (Files.isRegularFile(entry.projectFile)) {
			Properties p = new Properties();
			try (Reader in = Files.newBufferedReader(entry.projectFile)) {
				p.load(in);
			} catch (IOException e) {
				Log.logger.error(Log.describe(e));
			}
			p.forEach((k, v) -> entry.properties.put((String) k, (String) v));
			entry.name = p.getProperty("name", entry.name);
			entry.title = p.getProperty("title", entry.title);
			entry.description = p.getProperty("description", entry.description);
		}
		return entry;
	}

	/** Writes the project file: the properties with the name, path and format, and the program's version if none. */
	public void save() {
		properties.put("name", name);
		properties.put(PATH_FIELD, String.valueOf(path));
		properties.put(FORMAT, "1");
		properties.putIfAbsent("version", AppRegistry.getInstance().getVersion());
		Properties p = new Properties();
		p.putAll(properties);
		try {
			Files.createDirectories(getProjectPath().toAbsolutePath().getParent());
			try (Writer out = Files.newBufferedWriter(getProjectPath())) {
				p.store(out, null);
			}
		} catch (IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** The project file. */
	public Path getProjectPath() {
		return projectFile != null ? projectFile : path.resolve(FILE_NAME);
	}

	/** The project's folder. */
	@Override
	public Path getLocation() {
		return path;
	}

	/** The version the project was made with and the projects it trusts; null when the project file names no version. */
	public ProjectSignature getSignature() {
		String version = properties.get("version");
		String trusted = properties.getOrDefault("trusted", "");
		return version == null ? null
				: new ProjectSignature(version, trusted.isEmpty() ? java.util.List.of() : Arrays.asList(trusted.split(",")));
	}

	public boolean isProtected() {
		return Boolean.parseBoolean(properties.get("protected"));
	}

	public boolean isEncrypted() {
		return Boolean.parseBoolean(properties.get("encrypted"));
	}

	/** When the project was used last (milliseconds since 1970). */
	public long getModified() {
		return modified;
	}

	public void setModified(long modified) {
		this.modified = modified;
	}

	// as a document the project has no placement of its own

	@Override
	public geom.Matrix getTransform(boolean inverse) {
		return new geom.Matrix();
	}

	@Override
	public synchronized void lock() {
		lockCount++;
	}

	@Override
	public synchronized void unlock() {
		lockCount = Math.max(0, lockCount - 1);
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public ItemCollection getItems() {
		return items;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Path getPath() {
		return path;
	}

	public void setPath(Path path) {
		this.path = path;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The details; for HTML, with each line break as a break tag. */
	public String getDetails(boolean html) {
		if (details == null || !html) {
			return details;
		}
		return details.replace("\n", "<br>");
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public double getRangeStart() {
		return rangeStart;
	}

	public double getRangeEnd() {
		return rangeEnd;
	}

	public void setRange(double start, double end) {
		this.rangeStart = start;
		this.rangeEnd = end;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public double getAmount() {
		return amount;
	}

	public String getUnit() {
		return unit;
	}

	public void setAmount(double amount, String unit) {
		this.amount = amount;
		this.unit = unit;
	}

	/** The version the entry's properties name; null when they name none. */
	public String getVersion() {
		return properties.get("version");
	}

	public Map<String, String> getProperties() {
		return properties;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	/** The licence key, or, unless full, only its last four characters with the rest masked. */
	public String getLicenseKey(boolean full) {
		if (key == null || full || key.length() <= 4) {
			return key;
		}
		return "*".repeat(key.length() - 4) + key.substring(key.length() - 4);
	}

	/** Whether the project is licensed on its own, by a licence file in its folder. */
	public boolean hasLicense() {
		return licensed;
	}

	public void setLicensed(boolean licensed) {
		this.licensed = licensed;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	public void setServer(String host, int port) {
		this.host = host;
		this.port = port;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getExpiry() {
		return expiry;
	}

	public void setExpiry(String expiry) {
		this.expiry = expiry;
	}

	public int getSeats() {
		return seats;
	}

	public void setSeats(int seats) {
		this.seats = seats;
	}

	public String getEdition() {
		return edition;
	}

	public void setEdition(String edition) {
		this.edition = edition;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getFeatures() {
		return features;
	}

	public void setFeatures(String features) {
		this.features = features;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
