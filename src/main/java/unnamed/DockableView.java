package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.Icon;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/** A dockable that shows one view component under a title. */
public class DockableView extends DefaultDockable {

	private final Path id;

	public DockableView(Path id, Icon icon) {
		super(icon);
		this.id = id;
		getContentPane().setLayout(new BorderLayout());
	}

	public Path getId() {
		return id;
	}

	/** Shows the component in the dockable, in place of what it showed before. */
	public void setContent(Component content) {
		getContentPane().removeAll();
		getContentPane().add(content, BorderLayout.CENTER);
		getContentPane().revalidate();
	}
}
