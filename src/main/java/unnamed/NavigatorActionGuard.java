package unnamed;

import bibliothek.gui.Dockable;

/** The view dockable's title bar actions: show the previous or next entry (only when editable). */
public class NavigatorActionGuard extends DockableActionGuard {

	private final PageViewer page;

	public NavigatorActionGuard(Dockable dockable, PageViewer page, boolean editable) {
		super(dockable);
		this.page = page;
		if (editable) {
			addButton("<", e -> step(-1));
			addButton(">", e -> step(1));
		}
	}

	/** Shows the entry delta places after the current one, if there is one. */
	void step(int delta) {
		int index = page.entries.indexOf(page.current) + delta;
		if (index >= 0 && index < page.entries.size()) {
			page.showEntry(page.entries.get(index), true);
		}
	}
}
