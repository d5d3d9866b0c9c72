package unnamed;

import javax.swing.JFrame;

/** A program window that owns the dialogs opened from it. */
public class ParentWindow extends JFrame {
	private static final long serialVersionUID = 1L;
}
