package unnamed;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A dialog that works on files the user picks: it puts up a file chooser with the kinds of file, the mode and the
 * last file and filter the subclass keeps, and holds the files chosen.
 */
public abstract class DialogBase extends JDialog {
	private static final long serialVersionUID = 1L;

	protected final App2 app;
	protected List<File> selectedFiles = new ArrayList<>();

	public DialogBase(Window parent, App2 app) {
		super(parent);
		this.app = app;
	}

	public List<File> getSelectedFiles() {
		return selectedFiles;
	}

	public boolean hasFiles() {
		return selectedFiles != null && !selectedFiles.isEmpty();
	}

	/**
	 * Lets the user pick files, starting at the given file (or the registry's data folder); the chosen files become
	 * the selected ones, the first of them the kept file, the chosen kind the kept filter. Returns the kept file.
	 */
	public File chooseFiles(File start, AppRegistry registry, Document4 document) {
		JFileChooser chooser = new JFileChooser();
		if (start != null) {
			chooser.setSelectedFile(start);
		} else if (registry != null) {
			chooser.setCurrentDirectory(registry.getDataDir().toFile());
		}
		Messages title = getMessages();
		if (title != null) {
			chooser.setDialogTitle(title.getText());
		}
		List<ExtensionFilter> filters = getExtensionFilters();
		List<FileFilter> swingFilters = new ArrayList<>();
		if (filters != null) {
			for (ExtensionFilter filter : filters) {
				FileFilter swingFilter = toSwing(filter);
				swingFilters.add(swingFilter);
				chooser.addChoosableFileFilter(swingFilter);
				if (filter == getFilter()) {
					chooser.setFileFilter(swingFilter);
				}
			}
		}
		chooser.setMultiSelectionEnabled(getChooserMode() == ChooserMode.OPEN_MULTIPLE);
		int answer = getChooserMode() == ChooserMode.SAVE ? chooser.showSaveDialog(getOwner()) : chooser.showOpenDialog(getOwner());
		if (answer != JFileChooser.APPROVE_OPTION) {
			selectedFiles = new ArrayList<>();
			return start;
		}
		File[] chosen = chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] { chooser.getSelectedFile() };
		selectedFiles = new ArrayList<>(Arrays.asList(chosen));
		int index = swingFilters.indexOf(chooser.getFileFilter());
		if (index >= 0) {
			setFilter(filters.get(index));
		}
		if (!selectedFiles.isEmpty()) {
			setFile(selectedFiles.get(0));
		}
		return getFile();
	}

	private static FileFilter toSwing(ExtensionFilter filter) {
		List<String> extensions = new ArrayList<>();
		for (String pattern : filter.getExtensions()) {
			int dot = pattern.lastIndexOf('.');
			String extension = dot < 0 ? pattern : pattern.substring(dot + 1);
			if (!extension.isEmpty() && !extension.equals("*")) {
				extensions.add(extension);
			}
		}
		if (extensions.isEmpty()) {
			return new JFileChooser().getAcceptAllFileFilter();
		}
		return new FileNameExtensionFilter(filter.getDescription(), extensions.toArray(new String[0]));
	}

	public abstract List<ExtensionFilter> getExtensionFilters();

	public abstract ChooserMode getChooserMode();

	public abstract File getFile();

	public abstract boolean setFile(File selectedFile);

	public abstract ExtensionFilter getFilter();

	protected abstract boolean setFilter(ExtensionFilter selectedFilter);

	protected abstract Messages getMessages();
}
