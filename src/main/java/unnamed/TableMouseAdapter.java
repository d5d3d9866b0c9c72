package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Selects the shot row under the mouse for any button, the right one too. */
class TableMouseAdapter extends MouseAdapter {
	final SequenceEditPanel panel;

	final ObjectEditor editor;

	TableMouseAdapter(SequenceEditPanel panel) {
		this.panel = panel;
		this.editor = null;
	}

	TableMouseAdapter(ObjectEditor editor) {
		this.panel = null;
		this.editor = editor;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		javax.swing.JTable table = panel != null ? panel.table : editor.table;
		int row = table.rowAtPoint(e.getPoint());
		if (row >= 0) {
			table.setRowSelectionInterval(row, row);
		}
	}
}
