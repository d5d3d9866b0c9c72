package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** Converts the image batch window's archives on a pool of threads, showing the progress until all are done. */
class BatchRunner implements Runnable {
	private final ImageBatchWindow window;
	private final int threads;
	private final List<Archive> items;

	BatchRunner(ImageBatchWindow window, int threads, List<Archive> items) {
		this.window = window;
		this.threads = threads;
		this.items = items;
	}

	@Override
	public void run() {
		ExecutorService pool = Executors.newFixedThreadPool(threads);
		List<Future<Boolean>> tasks = new ArrayList<>();
		window.totalCount = items.size();
		for (Archive item : items) {
			tasks.add(pool.submit(() -> ImageBatchWindow.convertImage(item, window.logger)));
		}
		window.waitForTasks(tasks);
		pool.shutdown();
		window.startButton.setEnabled(true);
	}
}
