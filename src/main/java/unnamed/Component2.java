package unnamed;

import javax.swing.JButton;

/** The button that opens an auto-hiding popup menu. */
class Component2 extends JButton {

	private static final long serialVersionUID = 1L;
}
