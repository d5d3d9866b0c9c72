package unnamed;

import java.io.File;
import java.util.EventObject;

/** A file is to be saved or loaded; the source is the file. */
public class FileEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public FileEvent(File file) {
		super(file);
	}
}
