package unnamed;

/** Makes the entries of context menus. */
public class MenuItemFactory {

	/** An entry with its text and tool tip, enabled or not, standing out or not, running the action when chosen. */
	public static Result create(String text, String tooltip, boolean enabled, boolean highlighted, Runnable action) {
		MenuAction item = new MenuAction(new Messages(text), highlighted, tooltip, action);
		item.setEnabled(enabled);
		return item;
	}
}
