package unnamed;

import bibliothek.gui.Dockable;

/** The project dockable's title bar actions: save the marked coordinates, go back to the first entry. */
public class DockActionGuard extends DockableActionGuard {

	public DockActionGuard(Dockable dockable, PageViewer page) {
		super(dockable);
		addButton("Save", e -> page.saveCoordinates(page.coordsPath));
		addButton("First", e -> page.showFirst());
	}
}
