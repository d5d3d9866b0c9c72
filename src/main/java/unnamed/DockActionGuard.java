package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** The project dockable's title bar actions: save the marked coordinates, go back to the first entry. */
public class DockActionGuard implements ActionGuard {

	private final Dockable dockable;
	private final DefaultDockActionSource source = new DefaultDockActionSource();

	public DockActionGuard(Dockable dockable, PageViewer page) {
		this.dockable = dockable;
		SimpleButtonAction save = new SimpleButtonAction();
		save.setText("Save");
		save.addActionListener(e -> page.saveCoordinates(page.coordsPath));
		SimpleButtonAction first = new SimpleButtonAction();
		first.setText("First");
		first.addActionListener(e -> page.showFirst());
		source.add(save, first);
	}

	@Override
	public boolean react(Dockable d) {
		return d == dockable;
	}

	@Override
	public DockActionSource getSource(Dockable d) {
		return source;
	}
}
