package unnamed;

import javax.swing.Icon;

import bibliothek.util.Path;

/** The dockable that shows the project's entry table. */
public class ProjectDockable extends TableDockable {

	private final PageViewer page;

	public ProjectDockable(Path id, Icon icon, PageViewer page) {
		super(id, icon);
		this.page = page;
	}

	public PageViewer getPage() {
		return page;
	}

	public void setTreeTable(TreeTable2 table) {
		showTable(table);
	}
}
