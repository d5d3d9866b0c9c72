package unnamed;

import javax.swing.JButton;
import javax.swing.JLabel;

/** Something shown for checking in a split view: run fills the view's two image panels, unbind takes it off them again. */
public abstract class Record {

	private static Settings[] settings;

	/** The settings registered; none until they are set. */
	public static Settings[] getSettings() {
		return settings;
	}

	/** Shows this record in the two panels, reports on the label and enables the button once it is ready to be confirmed. */
	public abstract void run(ImagePanel left, ImagePanel right, JButton runButton, JLabel statusLabel);

	/** Takes this record off the two panels. */
	public abstract void unbind(ImagePanel left, ImagePanel right);
}
