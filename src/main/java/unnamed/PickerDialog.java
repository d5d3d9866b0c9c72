package unnamed;

import java.awt.Window;

import javax.swing.JDialog;

/** A dialog the user picks a value in (a colour and a length); Escape closes it. */
public class PickerDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** The window a picker's own dialogs (such as the colour chooser) open over. */
	public static Window windowOf(PickerDialog dialog) {
		return dialog;
	}

	public void close() {
		setVisible(false);
		dispose();
	}
}
