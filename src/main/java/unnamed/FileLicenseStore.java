package unnamed;

/** The extension a file is stored under; as text it is the extension with its dot. */
public class FileLicenseStore {
	private final String extension;

	public FileLicenseStore(String extension) {
		this.extension = extension;
	}

	/** The extension without its dot. */
	public String getExtension() {
		return extension;
	}

	@Override
	public String toString() {
		return "." + extension;
	}
}
