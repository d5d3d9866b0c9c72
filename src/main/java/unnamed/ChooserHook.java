package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser;

/** Something that can put up a file dialog of the given mode and tell what the user chose. */
public interface ChooserHook {

	FileDialogResult createFileDialog(DialogMode mode, File initialDir, String title,
			List<FileChooser.ExtensionFilter> extensionFilters, Messages messages);
}
