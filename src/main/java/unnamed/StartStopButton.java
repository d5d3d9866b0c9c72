package unnamed;

import javax.swing.JToggleButton;

/** A toggle button that starts a run when it is pressed in and stops it when it is released; shows a scaled icon. */
public class StartStopButton extends JToggleButton {
	private static final long serialVersionUID = 1L;

	public StartStopButton(String label, String iconPath, int size, String tooltip) {
		CaptionFactory.configure(label, iconPath, size, tooltip, this);
	}
}
