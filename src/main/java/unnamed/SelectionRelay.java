package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Hands a change of the rows selected in FileTagEditorFrame's table to its row count. */
class SelectionRelay implements ListSelectionListener {
	private final FileTagEditorFrame frame;

	SelectionRelay(FileTagEditorFrame frame) {
		this.frame = frame;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			frame.countSelectedRows(frame.table.getTable());
		}
	}
}
