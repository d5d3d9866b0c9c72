package unnamed;

import java.util.Set;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.SelectableDockAction;
import bibliothek.gui.dock.event.SelectableDockActionListener;

/** Floats the docked panel's content, or docks it back, as its float action is selected. */
public class FloatListener implements SelectableDockActionListener {
	private final ContentDockPanel panel;

	public FloatListener(ContentDockPanel panel) {
		this.panel = panel;
	}

	@Override
	public void selectedChanged(SelectableDockAction action, Set<Dockable> dockables) {
		if (!panel.updating) {
			panel.setFloating(panel.floatAction.isSelected());
		}
	}
}
