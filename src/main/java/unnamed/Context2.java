package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Context2 {

	private static Context2 instance;

	// key handlers of the windows that are open, the one focused last at the end
	private final List<KeyHandler> keyHandlers = new ArrayList<>();
	private boolean dispatching;
	private final List<ModelObserver> modelObservers = new CopyOnWriteArrayList<>();

	/** The application that is running, if any. */
	public static App2 current() {
		return getCurrent();
	}

	public static App2 getCurrent() {
		return App2.getInstance();
	}

	public static synchronized Context2 getInstance() {
		if (instance == null) {
			instance = new Context2();
		}
		return instance;
	}

	/** Passes key presses to the key handler registered last, leaving the key to the focused component too. */
	public synchronized void register(KeyHandler handler) {
		keyHandlers.remove(handler);
		keyHandlers.add(handler);
		if (!dispatching) {
			dispatching = true;
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(event -> {
				KeyHandler current = getKeyHandler();
				if (current != null && event.getID() == KeyEvent.KEY_PRESSED) {
					current.handleKey(event);
				}
				return false;
			});
		}
	}

	public synchronized void unregister(KeyHandler handler) {
		keyHandlers.remove(handler);
	}

	private boolean primaryBinding;
	private boolean secondaryBinding;

	/** Readies the program for a dialog: the focus leaves its windows, so the dialog gets the keys. */
	public void prepareDialog() {
		java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
	}

	/** Whether the primary and the secondary binding of the keys apply. */
	public void setPrimaryBinding(boolean on) {
		primaryBinding = on;
	}

	public void setSecondaryBinding(boolean on) {
		secondaryBinding = on;
	}

	public synchronized KeyHandler getKeyHandler() {
		return keyHandlers.isEmpty() ? null : keyHandlers.get(keyHandlers.size() - 1);
	}

	/** Tells the observer of every change to the model from now on. */
	public void addObserver(ModelObserver observer) {
		if (!modelObservers.contains(observer)) {
			modelObservers.add(observer);
		}
	}

	/** Passes a change of the model to every observer. */
	public void fireModelEvent(ModelEvent event) {
		for (ModelObserver observer : modelObservers) {
			observer.onModelEvent(event);
		}
	}

	public void focusGained(KeyHandler handler) {
		register(handler);
	}

	public void focusLost(KeyHandler handler) {
		unregister(handler);
	}

	private static AppController controller;

	/** The context, as an Optional for callers that may find none. */
	public static java.util.Optional<Context2> find() {
		return java.util.Optional.of(getInstance());
	}

	/** The window that dialogs are shown over: the running application's frame, if any. */
	public java.awt.Component getDialog() {
		App2 app = getCurrent();
		return app == null ? null : app.getFrame();
	}

	/** The controller of the running program; null until one is set. */
	public static AppController getController() {
		return controller;
	}

	public static void setController(AppController newController) {
		controller = newController;
	}

	// defaults of the view switches; the settings copy them and write back what they load
	public static boolean infoOverlayEnabled;
	public static boolean soundEnabled;
	public static boolean musicEnabled;
	public static boolean hintsEnabled = true;
	public static boolean tooltipsEnabled = true;
	public static boolean gridVisible = true;
	public static boolean axesVisible = true;
	public static boolean labelsVisible = true;
	public static boolean pipeLabelsVisible;
	public static boolean nodeLabelsVisible;
	public static boolean flowArrowsVisible;
	public static boolean pressureColoursEnabled;
	public static boolean velocityColoursEnabled;
	public static boolean autoScaleEnabled = true;
	public static boolean legendVisible = true;
	public static boolean toolbarVisible = true;
	public static boolean statusBarVisible = true;
	public static boolean zoomInvertEnabled;
	public static boolean smoothShadingEnabled = true;
	public static boolean compactLayoutEnabled;
	public static boolean highlightEnabled = true;

	private double maxZoomX = 10.0;
	private double maxZoomY = 10.0;
	private double minZoomX = 0.1;
	private double minZoomY = 0.1;

	/** The program's stored preferences. */
	public AppRegistry getPreferences() {
		return AppRegistry.getInstance();
	}

	/** Sets a zoom limit of the views; stored in the preferences too if asked to. */
	public void setMaxZoomX(double value, boolean store) {
		maxZoomX = value;
		if (store) {
			getPreferences().putDouble("maxZoomX", value);
		}
	}

	public void setMaxZoomY(double value, boolean store) {
		maxZoomY = value;
		if (store) {
			getPreferences().putDouble("maxZoomY", value);
		}
	}

	public void setMinZoomX(double value, boolean store) {
		minZoomX = value;
		if (store) {
			getPreferences().putDouble("minZoomX", value);
		}
	}

	public void setMinZoomY(double value, boolean store) {
		minZoomY = value;
		if (store) {
			getPreferences().putDouble("minZoomY", value);
		}
	}

	public double getMaxZoomX() {
		return maxZoomX;
	}

	public double getMaxZoomY() {
		return maxZoomY;
	}

	public double getMinZoomX() {
		return minZoomX;
	}

	public double getMinZoomY() {
		return minZoomY;
	}

	// the program's open dialogs and tool windows, in the order they were opened
	private final List<java.awt.Window> openWindows = new CopyOnWriteArrayList<>();

	/** The program's name. */
	public String getTitle() {
		return getPreferences().getProductName();
	}

	public String getVersion() {
		return getPreferences().getProductVersion();
	}

	/** Counts the window among the program's open windows. */
	public void registerWindow(java.awt.Window window) {
		if (!openWindows.contains(window)) {
			openWindows.add(window);
		}
	}

	public void unregisterWindow(java.awt.Window window) {
		openWindows.remove(window);
	}

	/** The program's main window; null while it has none. */
	public java.awt.Window getMainWindow() {
		App2 app = App2.getInstance();
		return app == null ? null : app.getFrame();
	}

	// switches of the views: verbose logging, which scan kinds exist, whether a dropped feature opens its view
	public static boolean verbose;
	public static boolean scanAvailable;
	public static boolean uhdAvailable;
	public static boolean povOption = true;

	private final List<Level2> levels = new CopyOnWriteArrayList<>();
	private final PropertyMap properties = new PropertyMap();
	private final LocatorSet locatorSet = new LocatorSet();
	private ViewBuilder viewBuilder = new ViewBuilder();
	private boolean planVisible = true;
	private boolean mapVisible;
	private boolean previewEnabled;

	/** Runs the task with the context. */
	public static void withInstance(java.util.function.Consumer<Context2> task) {
		task.accept(getInstance());
	}

	/** What the query answers for the context; the default when it answers nothing. */
	public static <T> T queryOrDefault(java.util.function.Function<Context2, T> query, T def) {
		T value = query.apply(getInstance());
		return value != null ? value : def;
	}

	public javax.swing.JFrame getFrame() {
		App2 app = getCurrent();
		return app == null ? null : app.getFrame();
	}

	/** The settings of the views, by key. */
	public PropertyMap getProperties() {
		return properties;
	}

	public AppRegistry getRegistry() {
		return getPreferences();
	}

	/** Passes the command with its argument to the program's parts; TRUE once it has been passed on. */
	public Object dispatch(CommandType command, Object argument) {
		App2 app = getCurrent();
		if (app != null) {
			app.fire(command, argument);
		}
		return Boolean.TRUE;
	}

	public Object fire(CommandType command, Object argument) {
		return dispatch(command, argument);
	}

	public void fireEvent(CommandType command, Object argument) {
		dispatch(command, argument);
	}

	/** Tells the program's parts that the view now shows another locator. */
	public void locatorChanged(Action view, Archive from, Archive to) {
		locatorSet.add(to);
		fireEvent(CommandType.PROPAGATE_ITEM_SELECTION_CHANGE, view);
	}

	public void addLevel(Level2 level) {
		levels.add(level);
	}

	/** The level opened last that is still open; null for none. */
	public Level2 getActiveLevel() {
		for (int i = levels.size() - 1; i >= 0; i--) {
			if (levels.get(i).isOpen()) {
				return levels.get(i);
			}
		}
		return null;
	}

	/** Shows the feature's element in the active level; false when no level is open. */
	public boolean focusFeature(LocalizedFeature feature, boolean select, boolean zoom) {
		Level2 level = getActiveLevel();
		if (level == null || feature == null) {
			return false;
		}
		level.open(feature.getElement(), null, null);
		if (select) {
			level.setSelectedElement(feature.getElement());
		}
		return true;
	}

	public ViewBuilder getViewBuilder() {
		return viewBuilder;
	}

	public LocatorSet getLocatorSet() {
		return locatorSet;
	}

	public boolean isPlanVisible() {
		return planVisible;
	}

	public void setPlanVisible(boolean visible) {
		planVisible = visible;
	}

	public boolean isMapVisible() {
		return mapVisible;
	}

	public void setMapVisible(boolean visible) {
		mapVisible = visible;
	}

	/** Whether thumbnails of the views are taken. */
	public Boolean isPreviewEnabled() {
		return previewEnabled;
	}

	public void setPreviewEnabled(boolean enabled) {
		previewEnabled = enabled;
	}

	/** Whether UHD panoramas can be used here. */
	public boolean isUhdSupported() {
		return uhdAvailable;
	}

	/** Brings the item up to date and makes it the selection the editor works on. */
	public void edit(SourceItem item) {
		item.update(false, true);
		dispatch(CommandType.PROPAGATE_ITEM_SELECTION_CHANGE, item);
	}
}
