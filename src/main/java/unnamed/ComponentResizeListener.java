package unnamed;

import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JScrollPane;

/** Fits the browser's thumbnails to the width of its scroll pane when that changes. */
class ComponentResizeListener extends ComponentAdapter {

	private final ThumbnailBrowser browser;
	private final JScrollPane scrollPane;

	ComponentResizeListener(ThumbnailBrowser browser, JScrollPane scrollPane) {
		this.browser = browser;
		this.scrollPane = scrollPane;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		int width = Math.max(100, scrollPane.getViewport().getWidth());
		if (width != browser.thumbnailSize.width) {
			browser.thumbnailSize = new Dimension(width, browser.thumbnailSize.height);
			ThumbnailBrowser.imageCache.clear();
			browser.scheduleRefresh();
		}
	}
}
