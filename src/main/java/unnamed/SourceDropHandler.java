package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

/** Takes a folder dropped on the converter's source field as the source. */
class SourceDropHandler extends DropTarget {

	private static final long serialVersionUID = 1L;

	private final ConverterFrame frame;

	SourceDropHandler(ConverterFrame frame) {
		this.frame = frame;
	}

	@Override
	public synchronized void drop(DropTargetDropEvent event) {
		File file = droppedFile(event);
		if (file != null && file.isDirectory()) {
			frame.sourceField.setText(file.getAbsolutePath());
			frame.runButton.setEnabled(!frame.targetField.getText().equals(""));
		}
	}

	/** The first file of a file-list drop, else null. */
	static File droppedFile(DropTargetDropEvent event) {
		event.acceptDrop(DnDConstants.ACTION_COPY);
		try {
			List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			event.dropComplete(true);
			return files.isEmpty() ? null : (File) files.get(0);
		} catch (Exception e) {
			event.dropComplete(false);
			Log.logger.debug(Log.describe(e));
			return null;
		}
	}
}
