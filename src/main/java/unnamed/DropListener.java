package unnamed;

import java.io.File;
import java.util.function.Consumer;

/** Hands files dropped on MainFrame3 to its import. */
class DropListener implements Consumer<File[]> {
	private final MainFrame3 frame;

	DropListener(MainFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void accept(File[] files) {
		frame.importFiles(files);
	}
}
