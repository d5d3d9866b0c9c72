package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Pins or unpins the docked panel's content as its pin action is selected. */
public class LockListener implements SelectableDockActionListener {
	private final ContentDockPanel panel;

	public LockListener(ContentDockPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!panel.updating) {
			panel.setPinned(panel.pinAction.isSelected());
		}
	}
}
