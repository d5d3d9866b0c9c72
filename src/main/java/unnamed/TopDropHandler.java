package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Takes the first of the files dropped on MainWindow2 as its folder and loads it. */
class TopDropHandler implements Consumer<File[]> {
	private final MainWindow2 window;

	TopDropHandler(MainWindow2 window) {
		this.window = window;
	}

	@Override
	public void accept(File[] files) {
		window.setFieldFromFiles(files, window.pathField);
		window.validatePath(window.pathField, window.statusLabel);
	}
}
