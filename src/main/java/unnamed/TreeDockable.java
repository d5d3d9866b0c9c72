package unnamed;

import javax.swing.Icon;
import javax.swing.JScrollPane;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.util.Path;

/** The dockable that shows the project document's page table. */
public class TreeDockable extends DefaultDockable {

	private final Path id;
	private final ProjectDocument document;
	private final JScrollPane scroll = new JScrollPane();

	public TreeDockable(Path id, Icon icon, ProjectDocument document) {
		super(icon);
		this.id = id;
		this.document = document;
		getContentPane().add(scroll);
	}

	public Path getId() {
		return id;
	}

	public ProjectDocument getDocument() {
		return document;
	}

	public void bindTree(TreeTable3 table) {
		scroll.setViewportView(table);
	}
}
