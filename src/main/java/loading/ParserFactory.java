package loading;

import java.io.File;

/** Makes the loaders of files. */
public class ParserFactory {

	public static class FileKeyFactory {

		public static FileKey create(File file) {
			return new FileKey(file);
		}
	}
}
