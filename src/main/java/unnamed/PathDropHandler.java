package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Hands files dropped on the batch tool's path field to it: the first one becomes the folder scanned. */
class PathDropHandler implements Consumer<File[]> {
	private final BatchToolFrame frame;

	PathDropHandler(BatchToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void accept(File[] files) {
		frame.onFilesDropped(files);
	}
}
