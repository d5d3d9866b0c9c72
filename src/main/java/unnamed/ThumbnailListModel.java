package unnamed;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.AbstractListModel;
import javax.swing.SwingUtilities;

import loading.FileKey;
import loading.ParserFactory;

/** The browser's files as a list; updating a range loads the missing thumbnails of that range. */
class ThumbnailListModel extends AbstractListModel<File> {

	private static final long serialVersionUID = 1L;

	private static final ExecutorService loader = Executors.newFixedThreadPool(
			Math.max(1, Runtime.getRuntime().availableProcessors() - 1), r -> {
				Thread t = new Thread(r, "ThumbnailLoader");
				t.setDaemon(true);
				return t;
			});

	private final ThumbnailBrowser browser;

	ThumbnailListModel(ThumbnailBrowser browser) {
		this.browser = browser;
	}

	@Override
	public int getSize() {
		return browser.files.size();
	}

	@Override
	public File getElementAt(int index) {
		return browser.files.get(index);
	}

	/** Repaints the rows first..last (clamped to the list) and loads their thumbnails not yet cached. */
	void updateRange(int first, int last) {
		int from = Math.max(0, first);
		int to = Math.min(getSize() - 1, last);
		SwingUtilities.invokeLater(() -> fireContentsChanged(this, from, Math.max(from, to)));
		for (int i = from; i <= to; i++) {
			FileKey key = ParserFactory.FileKeyFactory.create(getElementAt(i));
			if (ThumbnailBrowser.imageCache.get(key.toString()) == null) {
				int index = i;
				CompletableFuture.runAsync(() -> browser.loadThumbnail(key, index), loader)
						.whenComplete((v, e) -> {
							if (e != null) {
								Log.logger.error(Log.stackTrace(e));
							}
							SwingUtilities.invokeLater(() -> fireContentsChanged(this, index, index));
						});
			}
		}
	}
}
