package unnamed;

import javax.swing.Icon;

import bibliothek.util.Path;

/** The dockable that shows the project document's page table. */
public class TreeDockable extends TableDockable {

	private final ProjectDocument document;

	public TreeDockable(Path id, Icon icon, ProjectDocument document) {
		super(id, icon);
		this.document = document;
	}

	public ProjectDocument getDocument() {
		return document;
	}

	public void bindTree(TreeTable3 table) {
		showTable(table);
	}
}
