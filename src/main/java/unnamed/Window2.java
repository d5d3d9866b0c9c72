package unnamed;

import javax.swing.JFrame;

/** A window that owns auto-hiding popup menus. */
class Window2 extends JFrame {

	private static final long serialVersionUID = 1L;
}
