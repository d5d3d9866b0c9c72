package widgets;

import javax.swing.JComponent;

/** A widget of an overlay toolbar drawn over a 3-D view (Toolbar): a Swing component drawn by the widget itself. */
public class Item extends JComponent {
	private static final long serialVersionUID = 1L;

	protected Item() {
		setOpaque(false);
	}
}
