package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/** What the selection menu reads of its surroundings: its two mode flags, the view it was opened in, the entries a view offers. */
public final class ActionSupport {

	// the flags the menu's code tests: with mode set and altMode clear it walks the elements one by one, skips boxes
	// without extent, acts on a selection of several as a whole and leaves out the UNKNOWN kind
	static int mode = 1;
	static int altMode;

	private ActionSupport() {
	}

	public static int mode() {
		return mode;
	}

	public static int altMode() {
		return altMode;
	}

	/** The kind of the view (an Action) the component lies in, for a popup menu the one it was opened on; UNKNOWN outside one. */
	public static ViewKind viewKindOf(Component component) {
		Component at = component instanceof JPopupMenu popup && popup.getInvoker() != null ? popup.getInvoker() : component;
		Action view = at instanceof Action action ? action : (Action) SwingUtilities.getAncestorOfClass(Action.class, at);
		return view == null ? ViewKind.UNKNOWN : view.getViewKind();
	}

	/** The group of entries the component offers for the elements (its client property ResultEntry); null for none. */
	public static ResultEntry findGroupResult(List<FieldEvent> elements, Component component) {
		return component instanceof JComponent c ? (ResultEntry) c.getClientProperty(ResultEntry.class) : null;
	}
}
