package unnamed;

import java.nio.file.Path;

/** Makes the export info of a converted file. */
public class ExportFactory {

	public static ExportInfo create(Path source, Format format, Options options) {
		return new ExportInfo(source, format, options);
	}
}
