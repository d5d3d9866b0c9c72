package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Hands files dropped on the image batch window's panel to it: the first one becomes its input folder. */
class PanelBindingListener implements Consumer<File[]> {
	private final ImageBatchWindow window;

	PanelBindingListener(ImageBatchWindow window) {
		this.window = window;
	}

	@Override
	public void accept(File[] files) {
		window.onFilesDropped(files);
	}
}
