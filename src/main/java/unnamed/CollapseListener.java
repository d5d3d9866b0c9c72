package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Collapses the docked panel's content, or expands it, as its collapse action is (un)selected. */
public class CollapseListener implements SelectableDockActionListener {
	private final ContentDockPanel panel;

	public CollapseListener(ContentDockPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!panel.updating) {
			panel.setCollapsed(!panel.collapseAction.isSelected());
		}
	}
}
