package unnamed;

import java.io.File;
import java.util.List;
import java.util.Locale;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/** File dialogs for opening and saving. */
public class FileDialogs {

	private final javafx.stage.DirectoryChooser chooser;

	/** A dialog of the JavaFX folder chooser (its title and start folder set). */
	public FileDialogs(javafx.stage.DirectoryChooser chooser) {
		this.chooser = chooser;
	}

	/** Shows the folder chooser on the JavaFX thread and waits for it; null when none is chosen. */
	public File show() {
		java.util.concurrent.FutureTask<File> task = new java.util.concurrent.FutureTask<>(() -> chooser.showDialog(null));
		javafx.application.Platform.runLater(task);
		try {
			return task.get();
		} catch (InterruptedException | java.util.concurrent.ExecutionException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	/**
	 * Shows a dialog starting in initialDir with initialName filled in, showing files with the given extensions; a
	 * saved name without one of them gets the first.
	 */
	public static FileDialogResult show(DialogMode mode, File initialDir, String initialName, List<?> extensions) {
		JFileChooser chooser = new JFileChooser(initialDir);
		String[] ext = extensions == null ? new String[0] : extensions.stream().map(String::valueOf).toArray(String[]::new);
		if (ext.length > 0)
			chooser.setFileFilter(new FileNameExtensionFilter(String.join(", ", ext), ext));
		chooser.setMultiSelectionEnabled(mode == DialogMode.OPEN_MULTIPLE);
		if (initialName != null && !initialName.isEmpty())
			chooser.setSelectedFile(new File(initialDir, initialName));
		int answer = mode == DialogMode.SAVE_ONE ? chooser.showSaveDialog(null) : chooser.showOpenDialog(null);
		if (answer != JFileChooser.APPROVE_OPTION)
			return new FileDialogResult(false);
		if (mode == DialogMode.OPEN_MULTIPLE)
			return new FileDialogResult(true, chooser.getSelectedFiles());
		File file = chooser.getSelectedFile();
		if (mode == DialogMode.SAVE_ONE && ext.length > 0 && !hasExtension(file, ext))
			file = new File(file.getPath() + "." + ext[0]);
		return new FileDialogResult(true, file);
	}

	/** Shows a dialog starting in initialDir for files matching the JavaFX extension filters (patterns such as "*.png"). */
	public static FileDialogResult show(DialogMode mode, File initialDir, List<javafx.stage.FileChooser.ExtensionFilter> filters) {
		List<String> extensions = new java.util.ArrayList<>();
		for (javafx.stage.FileChooser.ExtensionFilter filter : filters) {
			for (String pattern : filter.getExtensions()) {
				extensions.add(pattern.substring(pattern.lastIndexOf('.') + 1));
			}
		}
		return show(mode, initialDir, null, extensions);
	}

	/** Shows a dialog over the parent, with its title and the given file filters, the first one selected. */
	public static FileDialogResult show(DialogMode mode, File initialDir, String initialName, List<?> filters,
			java.awt.Component parent, Messages title) {
		JFileChooser chooser = new JFileChooser(initialDir);
		if (title != null)
			chooser.setDialogTitle(title.getText());
		for (Object filter : filters)
			chooser.addChoosableFileFilter((javax.swing.filechooser.FileFilter) filter);
		if (!filters.isEmpty())
			chooser.setFileFilter((javax.swing.filechooser.FileFilter) filters.get(0));
		chooser.setMultiSelectionEnabled(mode == DialogMode.OPEN_MULTIPLE);
		if (initialName != null && !initialName.isEmpty())
			chooser.setSelectedFile(new File(initialDir, initialName));
		int answer = mode == DialogMode.SAVE_ONE ? chooser.showSaveDialog(parent) : chooser.showOpenDialog(parent);
		if (answer != JFileChooser.APPROVE_OPTION)
			return new FileDialogResult(false);
		if (mode == DialogMode.OPEN_MULTIPLE)
			return new FileDialogResult(true, chooser.getSelectedFiles());
		return new FileDialogResult(true, chooser.getSelectedFile());
	}

	/** Asks for a file or folder, starting at the given one, under the title; null when none is chosen. */
	public static File choose(DialogMode mode, File current, Messages title) {
		JFileChooser chooser = new JFileChooser(current);
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		if (current != null) {
			chooser.setSelectedFile(current.getAbsoluteFile());
		}
		if (title != null) {
			chooser.setDialogTitle(title.getText());
		}
		int answer = mode == DialogMode.SAVE_ONE ? chooser.showSaveDialog(null) : chooser.showOpenDialog(null);
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	private static boolean hasExtension(File file, String[] ext) {
		String name = file.getName().toLowerCase(Locale.ROOT);
		for (String e : ext) {
			if (name.endsWith("." + e.toLowerCase(Locale.ROOT)))
				return true;
		}
		return false;
	}

	/** Shows a dialog over the parent with the JavaFX extension filters (patterns such as "*.png"), the first selected. */
	public static FileDialogResult showFileDialog(DialogMode mode, File initialDir, String initialName,
			List<javafx.stage.FileChooser.ExtensionFilter> filters, java.awt.Component parent, Messages title) {
		List<FileNameExtensionFilter> swingFilters = new java.util.ArrayList<>();
		for (javafx.stage.FileChooser.ExtensionFilter filter : filters) {
			String[] ext = filter.getExtensions().stream().filter(java.util.Objects::nonNull)
					.map(p -> p.substring(p.lastIndexOf('.') + 1)).toArray(String[]::new);
			if (ext.length > 0)
				swingFilters.add(new FileNameExtensionFilter(String.valueOf(filter.getDescription()), ext));
		}
		return show(mode, initialDir, initialName, swingFilters, parent, title);
	}
}
