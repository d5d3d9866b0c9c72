package unnamed;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutionException;

import javax.swing.SwingWorker;

/**
 * Loads into an index, in the background, the archives of a folder and its sub-folders (or the one archive file
 * given), showing how far it is on the index's gauge; then the index is rebuilt.
 */
class FolderLoadTask extends SwingWorker<List<Archive>, Void> {
	private final FileIndex index;
	private final List<Archive> items;
	private final File data;

	FolderLoadTask(FileIndex index, List<Archive> items, File data) {
		this.index = index;
		this.items = items;
		this.data = data;
		if (index.progress != null) {
			addPropertyChangeListener(index.progress);
		}
	}

	@Override
	protected List<Archive> doInBackground() {
		items.clear();
		if (data.isDirectory()) {
			index.collectFiles(data, items, (fraction, count) -> setProgress(Math.round(fraction * 100)));
		} else {
			items.add(new Archive(data.toPath(), null));
		}
		return items;
	}

	@Override
	protected void done() {
		try {
			index.setItems(get());
		} catch (InterruptedException | ExecutionException e) {
			Log.LOGGER.error(Log.stackTrace(e));
			return;
		}
		index.rebuildIndex();
	}
}
