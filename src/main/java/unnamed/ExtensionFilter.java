package unnamed;

import java.io.File;
import java.util.Locale;

/** A Swing file chooser filter for files with one of the given extensions (folders always shown). */
public class ExtensionFilter extends javax.swing.filechooser.FileFilter {

	private final String description;
	private final String[] extensions;

	public ExtensionFilter(String description, String[] extensions) {
		this.description = description;
		this.extensions = extensions == null ? new String[0] : extensions.clone();
	}

	public String[] getExtensions() {
		return extensions.clone();
	}

	@Override
	public boolean accept(File file) {
		if (file.isDirectory()) {
			return true;
		}
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String extension : extensions) {
			if (extension != null && name.endsWith("." + extension.toLowerCase(Locale.ROOT))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String getDescription() {
		return description;
	}
}
