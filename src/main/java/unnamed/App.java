package unnamed;

/** The running application, once one is registered. */
public class App {
	private static App current;
	private final String version;
	private final PropertyMap properties = new PropertyMap();
	private boolean wireframe;
	// the output profiles a recording can be made with
	private final java.util.List<ContentInfo> profiles = new java.util.ArrayList<>();
	/** Whether ToolModePanel offers its third and fourth modes; off until switched on. */
	public static volatile boolean thirdModeAvailable;
	public static volatile boolean fourthModeAvailable;
	/** How textures of items are sampled. */
	public static TexturePacker.Filter pointFilter = TexturePacker.Filter.STANDARD;

	public App(String version) {
		this.version = version;
	}

	public static void register(App app) {
		current = app;
	}

	/** The application's version. */
	public String getVersion() {
		return version;
	}

	public static App getCurrent() {
		return current;
	}

	public java.util.List<ContentInfo> getProfiles() {
		return profiles;
	}

	/** The application's settings, by key. */
	public PropertyMap getProperties() {
		return properties;
	}

	/** Whether the 3-D scene is drawn as wire frame. */
	public boolean isWireframe() {
		return wireframe;
	}

	public void setWireframe(boolean wireframe) {
		this.wireframe = wireframe;
	}

	public static App getInstance() {
		return current;
	}

	/** The project shown in the main panel. */
	public Project getMainPanel() {
		return Project.getCurrent();
	}

	/** Where changes to the model are passed on to their observers. */
	public static Context2 getModelBus() {
		return Context2.getInstance();
	}

	/** The program's main window; null while it has none. */
	public javax.swing.JFrame getFrame() {
		return AppContext.getInstance().getFrame();
	}

	// what the app's panels are told, the tasks it runs, its message panel and the records it lists
	private final java.util.List<java.util.function.BiConsumer<EventType, PropertyMap>> eventListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
	private int tasksBegun;
	private final PanelListener panelListener = new PanelListener();
	private final ItemController itemController = new ItemController();

	public void addEventListener(java.util.function.BiConsumer<EventType, PropertyMap> listener) {
		eventListeners.add(listener);
	}

	public void fireEvent(EventType type, PropertyMap data) {
		eventListeners.forEach(listener -> listener.accept(type, data));
	}

	/** Counts a background task begun. */
	public void beginTask() {
		tasksBegun++;
		Log.logger.debug("tasks begun: " + tasksBegun);
	}

	public PanelListener getPanelListener() {
		return panelListener;
	}

	/** A notification's button was pressed: the main window comes to the front. */
	public void handleNotificationAction() {
		if (getFrame() != null) {
			getFrame().toFront();
		}
	}

	public ItemController getItemController() {
		return itemController;
	}

	/** What the function gives for the running application; def while none is registered. */
	public static <T> T applyIfPresent(java.util.function.Function<App, T> function, T def) {
		App app = getInstance();
		return app == null ? def : function.apply(app);
	}
}
