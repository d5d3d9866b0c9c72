package unnamed;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Reads and writes text files. */
public class FileReader2 {

	/** Writes the text to the file named base plus the extension; false, logged when asked, if it cannot. */
	public static Boolean write(Path base, String text, FileLicenseStore extension, boolean log) {
		try {
			Files.write(Paths.get(base.toString() + extension), String.valueOf(text).getBytes(StandardCharsets.UTF_8));
			return true;
		} catch (IOException e) {
			if (log) {
				Log.logger.error(Log.stackTrace(e));
			}
			return false;
		}
	}
}
