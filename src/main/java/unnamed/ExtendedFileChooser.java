/*
 * Extends the Swing file chooser so every dialog starts in a shared static default directory,
 * carries the application icon and builds its look from the system look and feel. Each show method
 * wraps the modal dialog with IdGenerator2.setActive(false) and then true. The static helpers
 * choosePath and choosePathWithFilters create a chooser, preset directory, file name and title,
 * then hand over to runPathDialog. runPathDialog installs the filters, shows the dialog and turns
 * the approved file into a Path, possibly with the active filter's extension added. The
 * ChooserHook entry point createFileDialog is not usable and always throws.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Component;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.List;

import javafx.stage.FileChooser;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class ExtendedFileChooser extends JFileChooser implements ChooserHook {
	
	/**
	 * Shared by every instance; the no-argument constructor and restoreDirectory both read it, so
	 * setting it affects all later choosers.
	 */
	private static File defaultDirectory;
	static { defaultDirectory = null; }
	private static final String[] labels = new String[2];
	static {
		// Filled once when the class loads; updateUI reads slot 0 and runPathDialog reads slot 1.
		decode( "", labels );
	}
	/**
	 * Set only by createDialog, so it stays null until a show method has built the dialog.
	 */
	private JDialog dialog;
	
	// Unpacks the encoded label strings: chunks of chars, each XORed with a rotating key.
	private static void decode(String encoded, String[] out) {
		int length = encoded.length();
		int chunkLength = 16;
		int index = 0;
		int pos = -1;
		while (pos + 1 < length) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				// The mask for a character is 104 XOR one of seven key values, chosen by its
				// position in the chunk modulo 7.
				chars[j] = (char) (chars[j] ^ (104 ^ key(j % 7)));
				j++;
			} while (j < chars.length);
			out[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length) return;
			// The character right after each chunk gives the length of the next chunk; that
			// separator is skipped by the pos++ at the top of the loop.
			chunkLength = encoded.charAt(pos);
		}
	}
	
	private static int key(int slot) {
		switch (slot) {
			case 0: return 96;
			case 1: return 7;
			case 2: return 115;
			case 3: return 89;
			case 4: return 43;
			case 5: return 107;
			default: return 123;
		}
	}
	
	public static void setDefaultDirectory(File defaultDirectory) {
		ExtendedFileChooser.defaultDirectory = defaultDirectory;
	}
	
	public File getDefaultDirectory() { return defaultDirectory; }
	
	public ExtendedFileChooser(File defaultDirectory)
	{
		// The argument may be null; it comes straight from the static field when the no-argument
		// constructor is used.
		setCurrentDirectory(defaultDirectory);

		addComponentListener(new ResizeListener(this));
	}
	
	public ExtendedFileChooser() {
		this(defaultDirectory);
	}

	/**
	 * Opens the dialog in the default directory again, if one is set and exists.
	 */
	public void restoreDirectory() {
	        // A missing or deleted directory is ignored, so the chooser keeps whatever directory
	        // it already shows.
	        if (defaultDirectory == null || !defaultDirectory.exists()) return;
	        setCurrentDirectory(defaultDirectory);
    }

	protected JDialog createDialog(Component parent) throws HeadlessException {
		JDialog dialog = super.createDialog(parent);
		// Captures the dialog so that setDialogIcon can later swap its icon.
		Image image = Toolkit.getDefaultToolkit().getImage(Console.appIconPath());
		dialog.setIconImage(image);
		this.dialog = dialog;
		return dialog;
	}
	
	public int showOpenDialog(Component parent) {
		
		// IdGenerator2 is inactive only while the modal dialog is open; the same pairing is
		// repeated in showDialog and showSaveDialog.
		IdGenerator2.setActive(false);
		int value = super.showOpenDialog(parent);
		IdGenerator2.setActive(true);
		
		return value;
	}
	
	public void approveSelection() {
	    super.approveSelection();
	    
        File f = getSelectedFile();
    }

        /**
         * Picking DIRECTORIES_ONLY adds a DirectoryFileFilter to the choosable filters each time
         * this mode is set.
         */
        public void setFileSelectionMode(int mode) {
	    super.setFileSelectionMode(mode);
	    if (mode == JFileChooser.DIRECTORIES_ONLY)
            addChoosableFileFilter(new DirectoryFileFilter());
}
	
	public int showDialog(Component parent, String approveButtonText) {
		
		IdGenerator2.setActive(false);
		int value = super.showDialog(parent, approveButtonText);
		IdGenerator2.setActive(true);
		
		return value;
	}
	
	public int showSaveDialog(Component parent) {
		
		IdGenerator2.setActive(false);
		int value = super.showSaveDialog(parent);
		IdGenerator2.setActive(true);
		
		return value;
	}
	
	public void setDialogIcon(String label) {
		Image image = Toolkit.getDefaultToolkit().getImage(Console.iconPath(label));
		// Needs a dialog that is already built; before any show method has run, the dialog field
		// is still null.
		dialog.setIconImage(image);
	}
	
	public void updateUI() {
		// The current look and feel is saved so that, once the system look and feel has built the
		// UI delegates, it can be put back.
		LookAndFeel laf = UIManager.getLookAndFeel();
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Throwable ex) {
			
			// A null here marks the switch as failed; the background is then not set and no
			// restore is tried.
			laf = null;
			
		}
		
		super.updateUI();
		
		if (laf != null) {
			// Read while the system look and feel is still active, so the colour comes from its
			// defaults.
			setBackground(UIManager.getColor(labels[0]) );
			setOpaque(true);
			try {
				UIManager.setLookAndFeel(laf);
			} catch (UnsupportedLookAndFeelException ignored) {
				Log.logger.debug(Log.stackTrace(ignored));
			}
		}
	}
	
	public File resolveSelectedFile(FileFilter3 filter, boolean filterSpecified) {
		return filter.resolveFile(getSelectedFile(), filterSpecified);
	}
	
	public static Path choosePath(String title, Path distDir, Component parent) {
		// Directory-only selection with no preset name and no filters, so the accept-all filter
		// stays on.
		return ExtendedFileChooser.choosePathWithFilters(title, distDir, null, parent, JFileChooser.DIRECTORIES_ONLY, null, false);
	}
	
	public static Path choosePathWithFilters(String title, Path distDir, String selectedFilename, Component parent, int selectionMode, List<ExtensionFilter> fileFilters, boolean addFilterExtension) {
		ExtendedFileChooser fc = new ExtendedFileChooser();

		if (distDir != null) fc.setCurrentDirectory(distDir.toFile());
		
		if (!CollectionUtil.isBlank(selectedFilename)) {
			if (addFilterExtension && !CollectionUtil.isEmpty(fileFilters))
				selectedFilename += ("" + fileFilters.get(fileFilters.size() - 1).getExtensions()[0]);
			fc.setSelectedFile(new File(selectedFilename));
		}
		fc.setDialogTitle(title);
		
		// The title is passed again as the approve-button text.
		return fc.runPathDialog(title, parent, selectionMode, fileFilters, addFilterExtension);
	}
	
	public Path runPathDialog(String title, Component parent, int selectionMode, List<ExtensionFilter> fileFilters, boolean addFilterExtension) {
		
		Marker[] extensionHolder = AppDirs.markers();
		
		setMultiSelectionEnabled(false);
		setFileSelectionMode(selectionMode);
		
		// With no filter list, the accept-all filter is the only choice; with a list, it is taken
		// away.
		boolean acceptAll = fileFilters == null;
		setAcceptAllFileFilterUsed(acceptAll);

		if (fileFilters != null) {
			boolean checkNext = extensionHolder != null;
			for (Iterator<ExtensionFilter> fileFilter = fileFilters.iterator(); !checkNext || fileFilter.hasNext(); ) {
				checkNext = true;
				// setFileFilter also adds each filter to the choosable list, so the last filter in
				// the list is the one active when the dialog opens.
				setFileFilter(fileFilter.next());
			}
		}
		
		int value = showDialog(parent, title);
		// Cancel or error returns null.
		if (value == APPROVE_OPTION) {
			
			ExtensionFilter filter;
			File file = getSelectedFile();
			
			if (getFileFilter() instanceof ExtensionFilter) {
				filter = (ExtensionFilter)getFileFilter();
				// Without markers the chosen filter is dropped and replaced by an all-extensions
				// filter, which also turns extension appending off.
				if (extensionHolder == null) { filter = new ExtensionFilter(labels[1], FileFilter3.allExtensions); addFilterExtension = false; }
			} else {
				filter = new ExtensionFilter(labels[1], FileFilter3.allExtensions);
				addFilterExtension = false;
			}
			
			Path path = file.toPath();
			// The extension is added only when the file has none of the filter's extensions; that
			// path is returned without being made absolute.
			if (addFilterExtension && !AppDirs.hasExtension(path, filter.getExtensions()))
				return AppDirs.withExtension(path, filter.getExtensions()[0], true);
			
			path = path.toAbsolutePath();
			return path;
		}
		return null;
	}

	@Override @NonNull
	public FileDialogResult createFileDialog(DialogMode mode, File initialDir, String title, List<FileChooser.ExtensionFilter> extensionFilters, Messages messages) {
		// Every call fails.
		throw new LicenseException();
	}
   
}
