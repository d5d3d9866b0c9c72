package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.JLabel;

import org.apache.commons.io.FilenameUtils;

/**
 * Scans a folder tree (or its sub-path) for files: each file found is kept under its ID, its base name in upper case,
 * with its fields "name" (base name), "extension" and "folder" (the name of the folder that holds it). The status label
 * shows how many were found, the gauge how far the scan has come.
 */
public class PathScanner {
	private final JLabel status;
	private final String subPath;
	private final GaugeWidget gauge;
	private final PropertyMap properties = new PropertyMap();

	public PathScanner(File root, JLabel status, String subPath, GaugeWidget gauge) {
		this.status = status;
		this.subPath = subPath;
		this.gauge = gauge;
	}

	/** Scans the folder (below the sub-path when one is given); a folder that cannot be read gives no files. */
	public void scan(File folder) {
		properties.clear();
		Path start = subPath == null ? folder.toPath() : folder.toPath().resolve(subPath);
		List<Path> files;
		try (Stream<Path> walk = Files.walk(start)) {
			files = walk.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
		} catch (IOException | RuntimeException e) {
			Log.logger.debug(Log.describe(e));
			files = List.of();
		}
		gauge.setVisible(true);
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i).toFile();
			PropertyMap fields = new PropertyMap();
			fields.put("name", FilenameUtils.getBaseName(file.getName()));
			fields.put("extension", FilenameUtils.getExtension(file.getName()));
			fields.put("folder", file.getParentFile().getName());
			properties.put(FilenameUtils.getBaseName(file.getName()).toUpperCase(), new ScanResult2(file, fields));
			gauge.setValue(100 * (i + 1) / files.size());
		}
		status.setText(String.valueOf(properties.size()));
	}

	/** The files found, by ID. */
	public PropertyMap getProperties() {
		return properties;
	}
}
