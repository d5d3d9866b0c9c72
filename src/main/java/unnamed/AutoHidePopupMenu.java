/*
 * Keeps a popup menu tied to an anchor component and, once registered as an AWT event listener,
 * hides it on any key event while it shows, or on a mouse click landing outside both the menu's
 * and the anchor's on-screen bounds.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.AWTEventListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class AutoHidePopupMenu extends JPopupMenu implements AWTEventListener {
	
	private static final long serialVersionUID = 1L;

	final Window2 ownerWindow;
	private final Component2 anchor;
	
	public AutoHidePopupMenu(final Window2 owner, final Component2 anchor) {
		this.ownerWindow = owner;
		this.anchor = anchor;
	}
	
	@Override
	public void menuSelectionChanged(final boolean isEntered) {
		
		
	}

	@Override
	public void eventDispatched(final AWTEvent e) {
	final int[] indices = BaseAction.getIndices();
	
		// Any key hides a visible menu
		if (e instanceof KeyEvent && this.isShowing()) {
			this.setVisible(false);
			if(indices == null)return;
		}

		// Handle click
		if (e.getID() == MouseEvent.MOUSE_CLICKED
				&& this.isShowing()) {
			MouseEvent event = (MouseEvent) e;

			// Only the button and menu itself may be clicked and keep the menu
			// present

			Point p = event.getLocationOnScreen();

			// getBounds is relative to the parent, so the rectangle is moved to screen coordinates
			// to match the click's screen point.
			Rectangle r = this.getBounds();
			r.setLocation(this.getLocationOnScreen());

			// When the anchor is not showing, only the menu's own bounds can keep it open.
			if (anchor.isShowing()) {
				Rectangle r2 = anchor.getBounds();
				r2.setLocation(anchor
						.getLocationOnScreen());

				if (r.contains(p) || r2.contains(p)) {
					return;
				}

				this.setVisible(false);
				if(indices == null)return;
			}

			if (!r.contains(p)) {
				this.setVisible(false);
			}
		}
	}
}
