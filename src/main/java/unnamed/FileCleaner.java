package unnamed;

/** Cleans up the files a check leaves. */
public class FileCleaner {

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
