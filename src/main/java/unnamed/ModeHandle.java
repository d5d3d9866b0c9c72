package unnamed;

import java.awt.Point;

import javax.swing.JRadioButton;
import javax.swing.Popup;
import javax.swing.PopupFactory;

/**
 * The handle of ToolModePanel's move or turn mode: the QuantityPanel of the mode (typed moves or turns of the scene
 * object worked on), shown in a popup below the radio it is attached to while it is visible.
 */
public class ModeHandle {
	private final QuantityPanel panel;
	private JRadioButton radio;
	private Popup popup;

	public ModeHandle(Workspace workspace, UnitMode mode) {
		panel = new QuantityPanel(workspace.getContext(), null, 1, 3, mode);
	}

	public void attachTo(JRadioButton modeRadio) {
		radio = modeRadio;
	}

	/** Shows the handle below its radio (once that is on screen), or hides it. */
	public void setVisible(boolean visible) {
		if (popup != null) {
			popup.hide();
			popup = null;
		}
		if (visible && radio != null && radio.isShowing()) {
			Point at = radio.getLocationOnScreen();
			popup = PopupFactory.getSharedInstance().getPopup(radio, panel, at.x, at.y + radio.getHeight());
			popup.show();
		}
	}
}
