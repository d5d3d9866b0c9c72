package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Title bar buttons for one dockable. */
public abstract class DockableActionGuard implements ActionGuard {

	private final Dockable dockable;
	private final DefaultDockActionSource source = new DefaultDockActionSource();

	protected DockableActionGuard(Dockable dockable) {
		this.dockable = dockable;
	}

	/** Adds a button with the text that runs the listener. */
	protected void addButton(String text, ActionListener listener) {
		SimpleButtonAction action = new SimpleButtonAction();
		action.setText(text);
		action.addActionListener(listener);
		source.add(action);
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
