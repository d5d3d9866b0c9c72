package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * A backup of project files: a zip archive of the files (named relative to a base folder) and an entry of properties,
 * among them the version of the program that wrote it and the date.
 */
public class ProjectArchive {

	static final String PROPERTIES = "archive.properties";

	private final Properties properties = new Properties();
	private final List<Path> files = new ArrayList<>();
	private Path baseDir;

	/** A new archive for the source, by this program's version, now. */
	public static ProjectArchive create(File source) {
		ProjectArchive archive = new ProjectArchive();
		archive.baseDir = source.getAbsoluteFile().getParentFile().toPath();
		archive.properties.setProperty("version", AppRegistry.getInstance().getVersion());
		archive.properties.setProperty("date", java.time.LocalDateTime.now().toString());
		return archive;
	}

	/** The archive written at the path before; null where there is none. */
	public static ProjectArchive open(Path path) throws IOException {
		if (!Files.isRegularFile(path)) {
			return null;
		}
		ProjectArchive archive = new ProjectArchive();
		try (ZipFile zip = new ZipFile(path.toFile())) {
			ZipEntry entry = zip.getEntry(PROPERTIES);
			if (entry != null) {
				archive.properties.load(zip.getInputStream(entry));
			}
		}
		return archive;
	}

	public void setBaseDir(Path baseDir) {
		this.baseDir = baseDir;
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public void addFile(Path file) {
		files.add(file);
	}

	public String getVersion() {
		return properties.getProperty("version");
	}

	public String getDate() {
		return properties.getProperty("date");
	}

	/** Writes the archive to the path; false when it cannot. */
	public boolean writeTo(Path target) {
		try {
			Files.createDirectories(target.toAbsolutePath().getParent());
			try (OutputStream out = Files.newOutputStream(target); ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry(PROPERTIES));
				properties.store(zip, null);
				for (Path file : files) {
					zip.putNextEntry(new ZipEntry(baseDir.relativize(file.toAbsolutePath()).toString()));
					Files.copy(file, zip);
				}
			}
			return true;
		} catch (IOException | IllegalArgumentException e) {
			Log.logger.error(Log.describe(e));
			return false;
		}
	}
}
