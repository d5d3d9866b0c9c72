package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the document's frame backs the document up, saves it and ends the program. */
class CloseListener3 extends WindowAdapter {
	final DialogFrame frame;

	CloseListener3(DialogFrame frame) {
		this.frame = frame;
	}

	@Override
	public void windowClosing(WindowEvent e) {
		frame.document.exit();
	}
}
