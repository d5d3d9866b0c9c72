package unnamed;

import java.io.File;

/** A file that a PathScanner found, with the fields it is told by (see PathScanner). */
public class ScanResult2 {
	private final File file;
	private final PropertyMap properties;

	public ScanResult2(File file, PropertyMap properties) {
		this.file = file;
		this.properties = properties;
	}

	public File getFile() {
		return file;
	}

	public PropertyMap getProperties() {
		return properties;
	}
}
