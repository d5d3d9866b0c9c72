package unnamed;

/** The running application: where it keeps its files. */
public class Application {

	private static final Application instance = new Application();

	public static Application getInstance() {
		return instance;
	}

	public static Application current() {
		return instance;
	}

	/** The open document; the default options while none is open. */
	public Document4 getDocument() {
		return Registry2.getDocument() != null ? Registry2.getDocument() : Registry2.getDefaultOptions();
	}

	/** Whether the running application is locked by an owner (App2.isLocked); not while none runs. */
	public boolean isLocked() {
		return App2.getInstance() != null && App2.getInstance().isLocked();
	}

	/** The width (in pixels, before the screen's scale) that lines of the views are drawn with. */
	public double getStrokeWidth() {
		return 1.0 * getScale();
	}

	/** The scale the screen draws at (1 on a plain screen). */
	public double getScale() {
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return 1.0;
		}
		return java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().getDefaultTransform().getScaleX();
	}

	/** The folders the program keeps its configuration in. */
	public AppConfig getPaths() {
		return AppConfig.getInstance();
	}

	// the container chosen last in a table
	private Container2 activeContainer;

	/** Makes the container the active one. */
	public void select(Container2 container) {
		activeContainer = container;
	}

	public static Container2 getActiveContainer() {
		return instance.activeContainer;
	}

	// the node (an item of the project) chosen last in a table or menu; null after a reset
	private DeviceStatus selectedNode;

	/** Makes the node the selected one and redraws the windows that show it. */
	public void select(DeviceStatus node) {
		selectedNode = node;
		repaintWindows();
	}

	public DeviceStatus getSelectedNode() {
		return selectedNode;
	}

	/** Drops the node selection and redraws the windows. */
	public void refresh() {
		selectedNode = null;
		repaintWindows();
	}

	private static void repaintWindows() {
		for (java.awt.Window window : java.awt.Window.getWindows()) {
			if (window.isShowing())
				window.repaint();
		}
	}

	/** The items of the open document. */
	public static ItemCollection getItems() {
		return getInstance().getDocument().getItems();
	}

	/** Where the program's parts are registered. */
	public static Registry2 getRegistry() {
		return Registry2.getInstance();
	}

	// the records the program keeps, and the settings the record dialog works by
	private final ItemController records = new ItemController();
	private final SettingsView settingsView = new SettingsView();

	public ItemController getRecords() {
		return records;
	}

	public SettingsView getSettingsView() {
		return settingsView;
	}
}
