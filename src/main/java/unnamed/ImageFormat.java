package unnamed;

/** Image file formats the program writes, by their ImageIO format name. */
public enum ImageFormat {
	PNG("png"),
	JPG("jpg");

	public final String formatName;

	ImageFormat(String formatName) {
		this.formatName = formatName;
	}

	public String formatName() {
		return formatName;
	}

	/** The format that the file's extension names (.jpeg is JPG); PNG for any other. */
	public static ImageFormat detect(java.io.File file) {
		String name = file.getName().toLowerCase(java.util.Locale.ROOT);
		return name.endsWith(JPG.getExtension()) || name.endsWith(".jpeg") ? JPG : PNG;
	}

	/** A file chooser filter for the format's files, named by the format. */
	public ExtensionFilter filter() {
		return new ExtensionFilter(name(), new String[] { formatName });
	}

	/** The name with this format's extension added, or put in place of the one it has. */
	public String fileName(String name, boolean append) {
		return AppDirs.withExtension(java.nio.file.Paths.get(name), formatName, append).toString();
	}

	/** The name, with the format's extension when asked. */
	public String toFileName(String name, boolean withExtension) {
		return withExtension ? name + getExtension() : name;
	}

	public String extension() {
		return getExtension();
	}

	/** The file name extension, with its dot. */
	public String getExtension() {
		return "." + formatName;
	}
}
