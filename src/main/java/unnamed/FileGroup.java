package unnamed;

import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;
import java.util.concurrent.CopyOnWriteArrayList;

/** The readers the program knows, in the order they were registered. */
public class FileGroup {
	public static final FileGroup GROUP = new FileGroup();

	private final List<ImporterBase> readers = new CopyOnWriteArrayList<>();

	public void add(ImporterBase reader) {
		readers.add(reader);
	}

	/**
	 * The reader of the given kind of file: a registered reader that names the kind, else the format with that
	 * extension; null if there is none.
	 */
	public Object getReader(FileFilter3 kind) {
		for (ImporterBase reader : readers) {
			if (java.util.Arrays.asList(reader.getFilters()).contains(kind)) {
				return reader;
			}
		}
		String extension = kind == null ? null : kind.getExtension();
		for (FileFormat format : FileFormat.values()) {
			if (format.getExtension().equalsIgnoreCase(extension)) {
				return format;
			}
		}
		return null;
	}

	/**
	 * The kinds of file a chooser offers: one filter per format, after one for all of them when allFirst is set,
	 * and one that shows every file at the end when withAny is set.
	 */
	public List<ExtensionFilter> getExtensionFilters(boolean allFirst, boolean withAny) {
		List<ExtensionFilter> filters = new java.util.ArrayList<>();
		List<String> all = new java.util.ArrayList<>();
		for (FileFormat format : FileFormat.values()) {
			String pattern = "*." + format.getExtension();
			all.add(pattern);
			filters.add(new ExtensionFilter(format.getName(), pattern));
		}
		if (allFirst) {
			filters.add(0, new ExtensionFilter(String.join(", ", all), all));
		}
		if (withAny) {
			filters.add(new ExtensionFilter("*", "*.*"));
		}
		return filters;
	}
}
