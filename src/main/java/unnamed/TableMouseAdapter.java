package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Selects the shot row under the mouse for any button, the right one too. */
class TableMouseAdapter extends MouseAdapter {
	final SequenceEditPanel panel;

	TableMouseAdapter(SequenceEditPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		int row = panel.table.rowAtPoint(e.getPoint());
		if (row >= 0) {
			panel.table.setRowSelectionInterval(row, row);
		}
	}
}
