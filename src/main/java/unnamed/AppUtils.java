package unnamed;

import java.io.File;
import java.nio.file.Path;

/** Helpers of the program's start. */
public class AppUtils {

	/** The named file in the folder. */
	public static File resolveFile(Path directory, String name) {
		return directory.resolve(name).toFile();
	}
}
