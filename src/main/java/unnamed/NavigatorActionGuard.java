package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** The view dockable's title bar actions: show the previous or next entry (only when editable). */
public class NavigatorActionGuard implements ActionGuard {

	private final Dockable dockable;
	private final PageViewer page;
	private final DefaultDockActionSource source = new DefaultDockActionSource();

	public NavigatorActionGuard(Dockable dockable, PageViewer page, boolean editable) {
		this.dockable = dockable;
		this.page = page;
		if (editable) {
			SimpleButtonAction previous = new SimpleButtonAction();
			previous.setText("<");
			previous.addActionListener(e -> step(-1));
			SimpleButtonAction next = new SimpleButtonAction();
			next.setText(">");
			next.addActionListener(e -> step(1));
			source.add(previous, next);
		}
	}

	/** Shows the entry delta places after the current one, if there is one. */
	void step(int delta) {
		int index = page.entries.indexOf(page.current) + delta;
		if (index >= 0 && index < page.entries.size()) {
			page.showEntry(page.entries.get(index), true);
		}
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
