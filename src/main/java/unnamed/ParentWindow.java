package unnamed;

import javax.swing.JFrame;

/** A program window that owns the dialogs opened from it. */
public class ParentWindow extends JFrame implements MenuOwner {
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

	/** Shows the task at the end of the window's menu bar (made if it has none). */
	@Override
	public void addTask(ProgressTask task) {
		if (getJMenuBar() == null) {
			setJMenuBar(new javax.swing.JMenuBar());
		}
		getJMenuBar().add(task);
		getJMenuBar().revalidate();
	}

	@Override
	public void removeTask(ProgressTask task) {
		if (getJMenuBar() != null) {
			getJMenuBar().remove(task);
			getJMenuBar().revalidate();
			getJMenuBar().repaint();
		}
	}
}
