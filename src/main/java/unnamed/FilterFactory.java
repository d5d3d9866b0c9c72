package unnamed;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/** Makes the filters of the file dialogs: every kind of file the program knows (FileFilter3), under a label. */
public class FilterFactory {

	public FileFilter createFilter(Messages label) {
		return new FileFilter() {
			@Override
			public boolean accept(File file) {
				String[] extensions = FileFilter3.allExtensions;
				if (file.isDirectory() || extensions.length == 0) {
					return true;
				}
				String name = file.getName().toLowerCase(Locale.ROOT);
				for (String extension : extensions) {
					if (name.endsWith("." + extension)) {
						return true;
					}
				}
				return false;
			}

			@Override
			public String getDescription() {
				return label.getText();
			}
		};
	}
}
