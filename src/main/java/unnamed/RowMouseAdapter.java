package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;

/** Opens a ListEditorDialog's context menu on the row the user clicks with the popup button. */
class RowMouseAdapter extends MouseAdapter {

	private final ListEditorDialog dialog;
	private final JTable table;

	RowMouseAdapter(ListEditorDialog dialog, JTable table) {
		this.dialog = dialog;
		this.table = table;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		showMenu(e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		showMenu(e);
	}

	private void showMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = table.rowAtPoint(e.getPoint());
		if (row < 0) {
			return;
		}
		table.setRowSelectionInterval(row, row);
		PopupMenu menu = new PopupMenu(table, row, e.getX(), e.getY());
		List<MenuAction> entries = new ArrayList<>();
		for (Result result : dialog.buildMenu(menu)) {
			if (result instanceof MenuAction) {
				entries.add((MenuAction) result);
			}
		}
		for (JMenuItem item : MenuBuilder.build(entries)) {
			menu.add(item);
		}
		menu.show();
	}
}
