package unnamed;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Keeps MainFrame3's delete button in step with the rows selected in its file table. */
class TableSelectionListener implements ListSelectionListener {
	private final MainFrame3 frame;

	TableSelectionListener(MainFrame3 frame) {
		this.frame = frame;
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		if (!e.getValueIsAdjusting()) {
			frame.updateDeleteTooltip(frame.fileTable.getTable());
		}
	}
}
