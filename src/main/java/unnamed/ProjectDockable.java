package unnamed;

import javax.swing.Icon;
import javax.swing.JScrollPane;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/** The dockable that shows the project's entry table. */
public class ProjectDockable extends DefaultDockable {

	private final Path id;
	private final PageViewer page;
	private final JScrollPane scroll = new JScrollPane();

	public ProjectDockable(Path id, Icon icon, PageViewer page) {
		super(icon);
		this.id = id;
		this.page = page;
		getContentPane().add(scroll);
	}

	public Path getId() {
		return id;
	}

	public PageViewer getPage() {
		return page;
	}

	public void setTreeTable(TreeTable2 table) {
		scroll.setViewportView(table);
	}
}
