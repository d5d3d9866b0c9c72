package unnamed;

/** Where items are selected: the running application's selection, under the name the item menus use. */
public class SelectionManager {

	public static Application getInstance() {
		return Application.getInstance();
	}
}
