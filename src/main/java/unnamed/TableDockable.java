package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JScrollPane;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/** A dockable under an id that shows one table in a scroll pane. */
public abstract class TableDockable extends DefaultDockable {

	private final Path id;
	private final JScrollPane scroll = new JScrollPane();

	protected TableDockable(Path id, Icon icon) {
		super(icon);
		this.id = id;
		getContentPane().add(scroll);
	}

	public Path getId() {
		return id;
	}

	protected void showTable(Component table) {
		scroll.setViewportView(table);
	}
}
