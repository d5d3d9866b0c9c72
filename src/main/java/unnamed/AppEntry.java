package unnamed;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

/** A project the program works on: where it lies, how it is described, and the licence settings it carries. */
public class AppEntry {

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
