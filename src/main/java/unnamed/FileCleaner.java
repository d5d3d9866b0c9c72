package unnamed;

/** A file that a check names in its data; and the clean-up of the files a check leaves. */
public class FileCleaner {

	private final String text;
	private final Class<?> kind;

	/** A file named in a text, to be read as the given kind (for example a URI). */
	public FileCleaner(String text, Class<?> kind) {
		this.text = text;
		this.kind = kind;
	}

	/** Opens the folder in the desktop's file browser; false where the desktop cannot. */
	public static boolean openDirectory(java.nio.file.Path dir) {
		try {
			if (java.awt.Desktop.isDesktopSupported() && java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.OPEN)) {
				java.awt.Desktop.getDesktop().open(dir.toFile());
				return true;
			}
		} catch (java.io.IOException | IllegalArgumentException e) {
			Log.logger.error(Log.stackTrace(e));
		}
		return false;
	}

	/** Opens the folder to look through what it holds (see {@link #openDirectory}). */
	public static boolean clean(java.nio.file.Path dir) {
		return openDirectory(dir);
	}
}
