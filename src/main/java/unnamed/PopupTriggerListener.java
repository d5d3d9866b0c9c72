package unnamed;

import javax.swing.JPopupMenu;

/** Opens the popup menu where the user clicks a component with the popup button. */
class PopupTriggerListener extends PopupMouseAdapter {

	PopupTriggerListener(JPopupMenu popupMenu) {
		super(popupMenu);
	}
}
