package unnamed;

import java.awt.event.ActionListener;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Makes the buttons of a docked view's title bar. */
public class ActionFactory {

	/** A button with its message text, its icon of the given size and its action, added to the source. */
	public static SimpleButtonAction createButton(DefaultDockActionSource source, String text, String icon, int size,
			ActionListener listener) {
		SimpleButtonAction action = new SimpleButtonAction();
		action.setText(Messages.get(text));
		action.setIcon(IconLoader.load("", icon, size));
		action.addActionListener(listener);
		source.add(action);
		return action;
	}

	public static SimpleButtonAction addButton(DefaultDockActionSource source, String text, String icon, int size,
			ActionListener listener) {
		return createButton(source, text, icon, size, listener);
	}
}
