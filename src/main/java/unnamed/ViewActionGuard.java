package unnamed;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** The image dockable's title bar actions: show the previous or next page of the document. */
public class ViewActionGuard implements ActionGuard {

	private final Dockable dockable;
	private final ProjectDocument document;
	private final DefaultDockActionSource source = new DefaultDockActionSource();

	public ViewActionGuard(Dockable dockable, ProjectDocument document) {
		this.dockable = dockable;
		this.document = document;
		SimpleButtonAction previous = new SimpleButtonAction();
		previous.setText("<");
		previous.addActionListener(e -> step(-1));
		SimpleButtonAction next = new SimpleButtonAction();
		next.setText(">");
		next.addActionListener(e -> step(1));
		source.add(previous, next);
	}

	/** Shows the page delta places after the current one, if there is one. */
	void step(int delta) {
		int index = document.pages.indexOf(document.currentPage) + delta;
		if (index >= 0 && index < document.pages.size()) {
			document.showPage(document.pages.get(index), true);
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
