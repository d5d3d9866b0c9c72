package unnamed;

import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;

/** Takes a file dropped on the converter's target field as the target. */
class TargetDropHandler extends DropTarget {

	private static final long serialVersionUID = 1L;

	private final ConverterFrame frame;

	TargetDropHandler(ConverterFrame frame) {
		this.frame = frame;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		File file = SourceDropHandler.droppedFile(event);
		if (file != null && !file.isDirectory()) {
			frame.targetField.setText(file.getAbsolutePath());
			frame.runButton.setEnabled(!frame.sourceField.getText().equals(""));
		}
	}
}
