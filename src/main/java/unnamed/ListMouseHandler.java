package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the context menu of the spec list, and selects a spec on a double click. */
class ListMouseHandler extends MouseAdapter {
	private final ObjectListDialog owner;

	ListMouseHandler(ObjectListDialog owner) {
		this.owner = owner;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		if (e.isPopupTrigger()) {
			owner.showContextMenu(e);
		}
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (e.isPopupTrigger()) {
			owner.showContextMenu(e);
		}
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			owner.applySelection();
		}
	}
}
