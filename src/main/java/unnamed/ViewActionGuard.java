package unnamed;

import bibliothek.gui.Dockable;

/** The image dockable's title bar actions: show the previous or next page of the document. */
public class ViewActionGuard extends DockableActionGuard {

	private final ProjectDocument document;

	public ViewActionGuard(Dockable dockable, ProjectDocument document) {
		super(dockable);
		this.document = document;
		addButton("<", e -> step(-1));
		addButton(">", e -> step(1));
	}

	/** Shows the page delta places after the current one, if there is one. */
	void step(int delta) {
		int index = document.pages.indexOf(document.currentPage) + delta;
		if (index >= 0 && index < document.pages.size()) {
			document.showPage(document.pages.get(index), true);
		}
	}
}
