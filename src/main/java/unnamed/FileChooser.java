package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** A file chooser opened on a given folder. */
@SuppressWarnings("serial")
public class FileChooser extends JFileChooser {

	public FileChooser(File directory) {
		super(directory);
	}
}
