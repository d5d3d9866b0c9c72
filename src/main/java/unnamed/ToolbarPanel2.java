package unnamed;

/**
 * The item window's toolbar (the second class named SettingsPanel, in SettingsPanel.2.java, which is not built yet):
 * for now its mode switch alone, which item menus and tables read.
 */
public class ToolbarPanel2 {

	private static int mode;

	public static void setMode(int newMode) {
		mode = newMode;
	}

	public static int getMode() {
		return mode;
	}

	public static int getAltCode() {
		return getMode() == 0 ? 70 : 0;
	}
}
