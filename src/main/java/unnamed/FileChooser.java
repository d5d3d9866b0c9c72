package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** A file chooser opened on a given folder. */
@SuppressWarnings("serial")
public class FileChooser extends JFileChooser {

	// the folder choosers open on unless given one
	private static File startDirectory;

	public FileChooser(File directory) {
		super(directory != null ? directory : startDirectory);
	}

	public static void setStartDirectory(File directory) {
		startDirectory = directory;
	}
}
