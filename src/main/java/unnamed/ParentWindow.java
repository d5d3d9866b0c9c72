package unnamed;

import javax.swing.JFrame;

/** A program window that owns the dialogs opened from it. */
public class ParentWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	/** The component that shows the window's content: the window itself. */
	public java.awt.Component getComponent() {
		return this;
	}

	/** Shows the window in front. */
	public void display() {
		setVisible(true);
		toFront();
	}

	/** Shows the component as the window's content. */
	public void attach(java.awt.Component component) {
		getContentPane().add(component);
		revalidate();
	}
}
