package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** FileTagEditorFrame's action button: fills its table with the files scanned. */
class ActionRelay implements ActionListener {
	private final FileTagEditorFrame frame;

	ActionRelay(FileTagEditorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		frame.populateTable();
	}
}
