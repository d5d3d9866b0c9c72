package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The registry of the docked 3-D views of the main window, with the toolbar's layout, dock and mode settings. */
public class EntryRegistry {

	/** The user's choices of mode: creator mode on or not, and the smart option toggled by the toolbar. */
	public static class ModeSettings {
		private boolean creatorEnabled;
		private boolean optionActive;

		public boolean isCreatorEnabled() {
			return creatorEnabled;
		}

		public boolean isOptionActive() {
			return optionActive;
		}

		public void toggleOption() {
			optionActive = !optionActive;
		}
	}

	/** A registered feature's entry of the bindings settings, with its two code settings. */
	public static class Entry extends model.Entry {
		public Entry(String key, Messages label, settings.QrSettings primary, settings.QrSettings secondary) {
			super(key, label, primary, secondary);
		}
	}

	private static EntryRegistry instance = new EntryRegistry();
	private static final List<DockableView2> items = new ArrayList<>();
	private static final ModeSettings settings = new ModeSettings();
	private static boolean dockVisible = true;
	private static boolean layoutSelected;

	private final java.util.Map<Object, Object> values = new java.util.HashMap<>();

	/** The value registered under the key (such as a list of button definitions); null if none. */
	public Object get(Object key) {
		return values.get(key);
	}

	public void put(Object key, Object value) {
		values.put(key, value);
	}

	/** ToolModePanel's radios: the first to fourth mode of the running workspace (the arrows leave their mode). */
	public static void onFirstMode() {
		selectToolMode(1, UnitMode.DEFAULT);
	}

	public static void onSecondMode() {
		selectToolMode(2, UnitMode.DEFAULT);
	}

	public static void onThirdMode() {
		selectToolMode(3, UnitMode.DEFAULT);
	}

	public static void onFourthMode() {
		selectToolMode(4, UnitMode.DEFAULT);
	}

	private static void selectToolMode(int mode, UnitMode arrowMode) {
		Workspace.current().setToolMode(mode);
		ArrowOverlay.getInstance().mode = arrowMode;
	}

	/** Snapping of the arrows on or off. */
	public static void onSnap() {
		ArrowOverlay arrows = ArrowOverlay.getInstance();
		arrows.setSnapping(!arrows.isSnapping());
	}

	/** The arrows move (translate) or turn (rotate) the object; no tool mode is on meanwhile. */
	public static void onTranslate() {
		selectToolMode(0, UnitMode.TRANSLATE);
	}

	public static void onRotate() {
		selectToolMode(0, UnitMode.ROTATE);
	}

	public static EntryRegistry getInstance() {
		return instance;
	}

	public static EntryRegistry get() {
		return instance;
	}

	/** The folder of the open project, whose entries the registry holds; null while the project has none. */
	public java.nio.file.Path getPath() {
		return Project.getInstance().getDirectory();
	}

	public static void setInstance(EntryRegistry registry) {
		instance = registry;
	}

	/** The registered views, in the order they were docked. */
	public static List<DockableView2> getItems() {
		return items;
	}

	public static DockableView2 getView(int index) {
		return items.get(index);
	}

	public static ModeSettings getSettings() {
		return settings;
	}

	public static boolean isDockVisible() {
		return dockVisible;
	}

	/** Shows or hides the docked views' contents. */
	public static void applyDockVisible(boolean visible) {
		dockVisible = visible;
		for (DockableView2 item : items) {
			item.getContentPane().setVisible(visible);
		}
	}

	/** Puts every view back to its default camera. */
	public static void resetAll() {
		for (DockableView2 item : items) {
			if (item.getView() != null) {
				item.getView().resetView();
			}
		}
	}

	/** Whether the main window shows two views side by side. */
	public static boolean isLayoutSelected() {
		return layoutSelected;
	}

	public static void setLayoutSelected(boolean selected) {
		layoutSelected = selected;
	}
}
