package unnamed;

import java.io.File;

/** One file to import into a project's document (ExportOptions), with how the import runs and is shown. */
public class ImportItem extends ExportOptions {
	private boolean interactive, showSummary, recursive, keepSourceFiles, quiet, openAfterImport;
	private boolean[] conflictOptions = new boolean[3];

	public ImportItem(App app, File file) {
		super(file);
	}

	/** Whether the user is asked about choices while the file is read. */
	public void setInteractive(boolean interactive) {
		this.interactive = interactive;
	}

	public void setShowSummary(boolean showSummary) {
		this.showSummary = showSummary;
	}

	/** What to do where imported objects meet existing ones: rename, skip, ask. */
	public void setConflictOptions(boolean rename, boolean skip, boolean ask) {
		conflictOptions = new boolean[] { rename, skip, ask };
	}

	public void setRecursive(boolean recursive) {
		this.recursive = recursive;
	}

	public boolean isRecursive() {
		return recursive;
	}

	public void setReplaceExisting(boolean replace) {
		setReplace(replace);
	}

	public void setKeepSourceFiles(boolean keep) {
		keepSourceFiles = keep;
	}

	public void setCreateGroup(boolean create) {
		setCreateGroups(create);
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	public void setOpenAfterImport(boolean open) {
		openAfterImport = open;
	}

	public void setProgressMonitor(ProgressListener monitor) {
		setProgressListener(monitor);
	}

	public void setNotifyListeners(boolean notify) {
		setNotify(notify);
	}
}
