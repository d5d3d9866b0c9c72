package unnamed;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/** A hint under a component while the mouse is over it: its title, the component's tool tip text, then its text. */
class HintPopup extends MouseAdapter {

	private final JComponent owner;
	private final String title;
	private final String text;
	private Popup popup;

	/** @param replace whether this hint takes the place of the component's earlier hints */
	HintPopup(JComponent owner, String title, String text, boolean replace) {
		this.owner = owner;
		this.title = title;
		this.text = text;
		if (replace) {
			for (MouseListener listener : owner.getMouseListeners()) {
				if (listener instanceof HintPopup) {
					((HintPopup) listener).hide();
					owner.removeMouseListener(listener);
				}
			}
		}
		owner.addMouseListener(this);
	}

	String getHintText() {
		String tip = owner.getToolTipText();
		return (title == null ? "" : title) + (tip == null ? "" : tip) + (text == null ? "" : text);
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		hide();
		JToolTip tip = owner.createToolTip();
		tip.setTipText(getHintText());
		Point p = owner.getLocationOnScreen();
		popup = PopupFactory.getSharedInstance().getPopup(owner, tip, p.x, p.y + owner.getHeight());
		popup.show();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		hide();
	}

	void hide() {
		if (popup != null) {
			popup.hide();
			popup = null;
		}
	}
}
