package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Hands files dropped on the image batch window's input path field to it: the first one becomes its input folder. */
class PathBindingListener implements Consumer<File[]> {
	private final ImageBatchWindow window;

	PathBindingListener(ImageBatchWindow window) {
		this.window = window;
	}

	@Override
	public void accept(File[] files) {
		window.onFilesDropped(files);
	}
}
