package unnamed;

/** The running application: the run context the launcher makes, with its window, views and commands. */
public class App2 extends Context2 {
	private static App2 instance;

	// tells the registered observers of the program's changes
	private static final EventBus bus = new EventBus();

	public static EventBus getBus() {
		return bus;
	}

	// takes the percentages that the app's background tasks report
	private final Sink<Float> sink = percent -> Log.logger.debug("progress " + percent);

	public Sink<Float> getSink() {
		return sink;
	}

	public App2() {
		instance = this;
		instances.add(this);
		state.add(LifecycleState.CREATED);
	}

	private static final java.util.List<App2> instances = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final LifecycleState.States state = new LifecycleState.States();
	private java.nio.file.Path handleSource;
	private AppHandle handle;
	private int limit;
	private boolean limitEnabled;
	private int size;
	private boolean autoEnabled;

	/** Runs the action for each application object made. */
	public static void forEachInstance(java.util.function.Consumer<App2> action) {
		instances.forEach(action);
	}

	/** The stages the application has reached: made, then initialized once it has its window. */
	public LifecycleState.States getState() {
		return state;
	}

	public ParentWindow getMainWindow() {
		return window;
	}

	/** The program's handle file (its session file); null while it has none. */
	public java.nio.file.Path getHandleSource() {
		return handleSource;
	}

	public void setHandleSource(java.nio.file.Path source) {
		handleSource = source;
		handle = source == null ? null : new AppHandle(source);
	}

	/** The handle of the running program; null without a handle file. */
	public AppHandle getHandle() {
		return handle;
	}

	/** The engine's limit and whether it applies, its size and whether it adapts by itself. */
	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setLimitEnabled(boolean enabled) {
		limitEnabled = enabled;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public void setAutoEnabled(boolean enabled) {
		autoEnabled = enabled;
	}

	/** The application object created last. */
	public static App2 getInstance() {
		return instance;
	}

	private ParentWindow window;

	/** The program's view of its data: its window. */
	public App2 getView() {
		return this;
	}

	/** The window that owns the program's dialogs. */
	public ParentWindow getWindow() {
		return window;
	}

	public void setWindow(ParentWindow window) {
		this.window = window;
		state.add(LifecycleState.INITIALIZED);
	}

	private final java.util.List<java.util.function.BiConsumer<CommandType, Object>> commandListeners =
			new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Tells the listener of every command passed to the program. */
	public void addCommandListener(java.util.function.BiConsumer<CommandType, Object> listener) {
		commandListeners.add(listener);
	}

	/** Passes a command with its argument to the program's parts; TRUE once it has been passed on. */
	@Override
	public Object fire(CommandType command, Object argument) {
		for (java.util.function.BiConsumer<CommandType, Object> listener : commandListeners) {
			listener.accept(command, argument);
		}
		return Boolean.TRUE;
	}

	private final java.util.List<SelectionListener> selectionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** Tells the listener when the program's selection changes. */
	public void addSelectionListener(SelectionListener listener) {
		if (!selectionListeners.contains(listener)) {
			selectionListeners.add(listener);
		}
	}

	/** Tells the selection listeners that the selection is now the event's. */
	public void fireSelectionChanged(SelectionEvent event) {
		for (SelectionListener listener : selectionListeners) {
			listener.onSelectionChanged(event);
		}
	}

	@Override
	public Object dispatch(CommandType command, Object argument) {
		return fire(command, argument);
	}

	/** Tells the observer of every change to the model from now on. */
	public void addModelObserver(ModelObserver observer) {
		Context2.getInstance().addObserver(observer);
	}

	/** Draws the program's views and its window anew. */
	public void refreshViews() {
		for (Action view : actions) {
			view.repaint();
		}
		if (window != null) {
			window.repaint();
		}
	}

	/** Where menu entries and actions for the current selection are looked up. */
	public Object getLookup() {
		return this;
	}

	private Workspace workspace;

	/** The workspace the program shows; null until one is set. */
	public Workspace getWorkspace() {
		return workspace;
	}

	public void setWorkspace(Workspace workspace) {
		this.workspace = workspace;
	}

	public javax.swing.JFrame getMainFrame() {
		return getFrame();
	}

	/** The program's registry of settings and folders. */
	public AppRegistry getRegistry() {
		return AppRegistry.getInstance();
	}

	// the import list of the import dialog
	private StringTable table;

	public synchronized StringTable getTable() {
		if (table == null) {
			table = new StringTable();
		}
		return table;
	}

	/** The program's main window as a frame; null while it has none. */
	public javax.swing.JFrame getFrame() {
		return window;
	}

	// the dialogs that keep the program busy; while one holds it, the program takes no other work
	private final java.util.Set<Object> locks = java.util.concurrent.ConcurrentHashMap.newKeySet();

	/** The program's main view: the application itself, which knows the frame. */
	public App2 getMainView() {
		return this;
	}

	/** The dialog takes the program's key presses while it is open. */
	public void register(KeyHandler handler) {
		Context2.getInstance().register(handler);
	}

	public void unregister(KeyHandler handler) {
		Context2.getInstance().unregister(handler);
	}

	/** The owner keeps the program busy until it unlocks it. */
	public void lock(Object owner) {
		locks.add(owner);
	}

	public void unlock(Object owner) {
		locks.remove(owner);
	}

	public boolean isLocked() {
		return !locks.isEmpty();
	}

	/** Tells the user the message under the title, with the details below it. */
	public void showMessage(java.awt.Component parent, Messages title, Messages message, String details) {
		String text = message.getText() + (details == null || details.isEmpty() ? "" : "\n" + details);
		javax.swing.JOptionPane.showMessageDialog(parent, text, title.getText(), javax.swing.JOptionPane.INFORMATION_MESSAGE);
	}

	/** Shows the message over the program's window. */
	public void showMessage(Messages title, Messages message, String details) {
		showMessage(getFrame(), title, message, details);
	}

	/** The project the program shows. */
	public Project getProject() {
		return Project.getCurrent();
	}

	private final java.util.List<Action> actions = new java.util.concurrent.CopyOnWriteArrayList<>();
	private final PropertyMap properties = new PropertyMap();
	private QualityLevel qualityLevel = QualityLevel.HIGH;
	private double initialValue;
	private double primaryValue;
	private double scaleValue;
	private double ratioValue;
	private double unlockedValue;

	/** The views of the program. */
	public java.util.List<Action> getActions() {
		return actions;
	}

	/** The program's settings, by key. */
	public PropertyMap getProperties() {
		return properties;
	}

	public QualityLevel getQualityLevel() {
		return qualityLevel;
	}

	public void setQualityLevel(QualityLevel level) {
		this.qualityLevel = level;
	}

	/** The scene of the workspace's session; null without one. */
	public Scene2 getActiveScene() {
		return workspace == null || workspace.getSession() == null ? null : workspace.getSession().getScene();
	}

	/** Registers a dialog: it takes the program's key presses while it is open and hears of each change of the data. */
	public void addListener(KeyHandler listener) {
		register(listener);
		bus.register(listener);
	}

	public void removeListener(KeyHandler listener) {
		unregister(listener);
		bus.unregister(listener);
	}

	/** The program's storage: a document's files are kept beside its project file (in the home folder without one). */
	public IStorage getStorage() {
		return () -> document -> document instanceof Options && ((Options) document).getPath() != null
				? ((Options) document).getPath().toAbsolutePath().getParent() : AppDirs.root;
	}

	public void addKeyHandler(KeyHandler handler) {
		register(handler);
	}

	public void removeKeyHandler(KeyHandler handler) {
		unregister(handler);
	}

	// the view values the settings dialog sets; pushed ones are shown at once

	public void setInitialValue(double value, boolean push) {
		initialValue = value;
		pushValues(push);
	}

	public void setPrimaryValue(double value, boolean push) {
		primaryValue = value;
		pushValues(push);
	}

	public void setScaleValue(double value, boolean push) {
		scaleValue = value;
		pushValues(push);
	}

	public void setRatioValue(double value, boolean push) {
		ratioValue = value;
		pushValues(push);
	}

	public void setUnlockedValue(double value, boolean push) {
		unlockedValue = value;
		pushValues(push);
	}

	public double getInitialValue() {
		return initialValue;
	}

	public double getPrimaryValue() {
		return primaryValue;
	}

	public double getScaleValue() {
		return scaleValue;
	}

	public double getRatioValue() {
		return ratioValue;
	}

	public double getUnlockedValue() {
		return unlockedValue;
	}

	private void pushValues(boolean push) {
		if (push) {
			getProject().getView().refresh();
		}
	}

	private final PropertyMap iconPaths = new PropertyMap();

	private javax.swing.JFrame controller;

	/** The icon files of the program's views, by name. */
	public PropertyMap iconPaths() {
		return iconPaths;
	}

	/** Hands the application the controller of the main window's data (a frame of its own). */
	public void setController(javax.swing.JFrame controller) {
		this.controller = controller;
	}

	/** Readies the program for a dialog: the focus leaves its windows, so the dialog gets the keys. */
	public void prepareDialog() {
		Context2.getInstance().prepareDialog();
	}

	// the arguments later starts of the program handed to this one (SharedState), in order
	private final java.util.List<java.util.Map<String, String>> handedOver = new java.util.concurrent.CopyOnWriteArrayList<>();

	/** What the run leaves to later starts: the receiver of their arguments; it keeps them and brings the window up. */
	public SharedState.Receiver getResult() {
		return params -> {
			handedOver.add(params);
			if (window != null) {
				java.awt.EventQueue.invokeLater(window::toFront);
			}
			return true;
		};
	}

	public java.util.List<java.util.Map<String, String>> getHandedOver() {
		return handedOver;
	}

	// a remote caller's commands (BaseCommandHandler): the base app knows none; the view it shows, the locator it is at
	/** Runs a command map sent by a remote caller; the base app knows no command, logs it and says it did not run it. */
	public boolean execute(java.util.Map<String, String> command, PropertyMap options) {
		Log.logger.info("command not run: " + command);
		return false;
	}

	private ViewHost viewHost;
	private Archive locator;

	public void attachView(ViewHost host) {
		viewHost = host;
	}

	public Scene2 getScene() {
		return getActiveScene();
	}

	/** Runs the action on each application context (each app made), the key naming what it does. */
	public void applyToContexts(java.util.function.Consumer<Context2> action, NamedKey key) {
		Log.logger.debug("to all contexts: " + key.getName());
		forEachInstance(action::accept);
	}

	/** Loads as the properties say (the document and how), in each context. */
	public void executeLoad(PropertyMap properties, Constants how) {
		applyToContexts(context -> context.apply(properties), new NamedKey(how.name()));
	}

	/** The locator of the open document nearest to the element; null if there is none. */
	public Archive resolveViewpoint(ChangeEvent2 element, Archive from, boolean nearest, boolean strict) {
		Options options = Registry2.getOptions();
		return options == null ? null : options.getHolder().findNearest(element.getPosition());
	}

	/** Moves the views to the locator; the contexts are told. */
	public void setLocator(Archive locator, boolean animate, boolean record) {
		Archive old = this.locator;
		this.locator = locator;
		locatorChanged(null, old, locator);
	}

	public Archive getLocator() {
		return locator;
	}

	/** The settings of the program's tables: its settings under "table.", without that prefix. */
	public PropertyMap getTableSettings() {
		PropertyMap settings = new PropertyMap();
		getProperties().forEach((key, value) -> {
			if (key.startsWith("table.")) {
				settings.put(key.substring(6), value);
			}
		});
		return settings;
	}

	/** The workspace whose panels the program lays out. */
	public Workspace getLayout() {
		return getWorkspace();
	}
}
