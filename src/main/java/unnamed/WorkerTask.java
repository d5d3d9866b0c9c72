package unnamed;

import java.util.List;

import javax.swing.SwingUtilities;

/**
 * The progress window's task: makes the thumbnail of each archive in turn and shows the progress;
 * stops when the window is closed, and closes the window when done.
 */
class WorkerTask implements Runnable {

	private final ProgressWindow window;
	private final List<Archive> archives;

	WorkerTask(ProgressWindow window, List<Archive> archives) {
		this.window = window;
		this.archives = archives;
	}

	@Override
	public void run() {
		int total = archives.size();
		for (int i = 0; i < total; i++) {
			if (window.frame != null && !window.frame.isDisplayable()) {
				return;
			}
			Archive archive = archives.get(i);
			String name = archive.getName();
			SwingUtilities.invokeLater(() -> window.setStatus(name));
			try {
				new ThumbnailJob(archive).process();
			} catch (RuntimeException e) {
				Log.logger.error(Log.stackTrace(e));
			}
			int percent = (i + 1) * 100 / total;
			if (window.frame != null) {
				SwingUtilities.invokeLater(() -> window.progressBar.setValue(percent));
			} else {
				Log.logger.info(percent + "%");
			}
		}
		if (window.frame != null) {
			SwingUtilities.invokeLater(window.frame::dispose);
		}
	}
}
