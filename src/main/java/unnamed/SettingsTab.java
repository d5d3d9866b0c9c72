package unnamed;

import javax.swing.Icon;

/** The tabs of the options dialog, in their order. */
public enum SettingsTab {
	GENERAL, SHARING, BINDINGS, INTERFACE, SYSTEM;

	/** The tab at the index; null for none. */
	public static SettingsTab fromIndex(int index) {
		return index >= 0 && index < values().length ? values()[index] : null;
	}

	/** The tab's title: its message, looked up under its name. */
	public String getTitle() {
		return Messages2.get(name());
	}

	/** The file name of the tab's icon. */
	public String getIconName() {
		return name().toLowerCase() + ".png";
	}

	public Icon getIcon() {
		return IconLoader.load("", getIconName(), 24);
	}
}
