package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/** What the user chose in a file dialog. */
public class FileDialogResult {
	private final boolean approved;
	private final List<File> files;

	public FileDialogResult(boolean approved, File... files) {
		this.approved = approved;
		this.files = Arrays.asList(files);
	}

	public boolean isApproved() {
		return approved;
	}

	public boolean isConfirmed() {
		return isApproved();
	}

	public File getFile() {
		return files.isEmpty() ? null : files.get(0);
	}

	public List<File> getFiles() {
		return files;
	}
}
