package unnamed;

import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The run context of the program: the running application as its windows and models see it. */
public class Context2 extends App {

	private static Context2 instance;

	public Context2() {
		super(null);
	}

	// key handlers of the windows that are open, the one focused last at the end
	private final List<KeyHandler> keyHandlers = new ArrayList<>();
	private boolean dispatching;
	private final TransformManager transformManager = new TransformManager();

	/** Moves and turns the scene object worked on by typed amounts. */
	public TransformManager getTransformManager() {
		return transformManager;
	}
	private final List<ModelObserver> modelObservers = new CopyOnWriteArrayList<>();

	/** The application that is running, if any. */
	public static App2 current() {
		return getCurrent();
	}

	public static App2 getCurrent() {
		return App2.getInstance();
	}

	/** Where commands for the whole program go: the running application; null while none runs. */
	public static App2 getEvents() {
		return getCurrent();
	}

	public static App2 getApp() {
		return getCurrent();
	}

	/** Makes the context ready for models to be made in: the program's context, made first if need be. */
	public static Context2 prepare() {
		return getInstance();
	}

	public static synchronized Context2 getInstance() {
		if (instance == null) {
			instance = new Context2();
		}
		return instance;
	}

	/** The context of the main window. */
	public static final Context2 MAIN = getInstance();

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

	public void register(ModelObserver observer) {
		addObserver(observer);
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

	/** Shows the program's data anew after a change: its views and window are redrawn. */
	public void refresh() {
		App2 app = getCurrent();
		if (app != null) {
			app.refreshViews();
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

	/** The component the context's views are shown in: its main window. */
	public java.awt.Component getComponent() {
		return getMainWindow();
	}

	/** A filter panel applied its filter (given, or null when its tables got it): the views are drawn anew. */
	public void onFilterApplied(Object filter) {
		java.awt.Component component = getComponent();
		if (component != null)
			component.repaint();
	}

	/** A filter panel's filter was cancelled: the views are drawn anew. */
	public void onFilterCancelled() {
		onFilterApplied(null);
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

	/** Whether the program works without a main window showing (as while it starts). */
	public boolean isBackground() {
		java.awt.Window window = getMainWindow();
		return window == null || !window.isShowing();
	}

	public javax.swing.JFrame getFrame() {
		App2 app = getCurrent();
		return app == null ? null : app.getFrame();
	}

	/** The settings of the views, by key. */
	/** Takes the values into the context's properties. */
	public void apply(PropertyMap values) {
		getProperties().putAll(values);
	}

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

	/** Makes the field the one the program's controller works on. */
	public void select(FieldEvent field) {
		if (getController() != null) {
			getController().selectField(field);
		}
	}

	/** What dispatched changes are applied to: the program's controller; null while there is none. */
	public AppController target() {
		return getController();
	}

	/** The target's object of the change's name becomes the changed object; one of a new name is added. */
	public void applyChange(ChangeEvent2 change, AppController target, Model source) {
		List<Document2> items = target.getItems();
		Document2 old = target.findItem(change.getName());
		if (old != null) {
			items.set(items.indexOf(old), change);
		} else {
			items.add(change);
		}
	}

	/** Applies the model's objects, and those of its children, to the target. */
	public void applyModel(Model model, AppController target) {
		for (ChangeEvent2 object : model.getObjects()) {
			applyChange(object, target, model);
		}
		for (Model child : model.getChildren()) {
			applyModel(child, target);
		}
	}

	/** Deletes the scene objects that the lists among the values hold, each from its document, telling the observers. */
	public void batchDelete(PropertyMap params) {
		for (Object value : params.values()) {
			if (!(value instanceof java.util.Collection)) {
				continue;
			}
			for (Object item : (java.util.Collection<?>) value) {
				if (item instanceof ChangeEvent2) {
					Document3 document = Document3.of((ChangeEvent2) item);
					if (document != null && document.removeObject((ChangeEvent2) item)) {
						fireModelEvent(new ModelEvent(ChangeType.ITEM_DELETED, (ChangeEvent2) item));
					}
				}
			}
		}
	}

	// the project's views, their controllers, its item groups and the items selected in them
	private final java.util.List<ViewContext> views = new java.util.ArrayList<>();
	private final java.util.List<Object> viewControllers = new java.util.ArrayList<>();
	private final java.util.List<EventListener> itemGroups = new java.util.ArrayList<>();
	private final java.util.Set<FailedSource> selection = new java.util.LinkedHashSet<>();

	public void addModelObserver(ModelObserver observer) {
		addObserver(observer);
	}

	public void addView(ViewContext view) {
		if (!views.contains(view)) {
			views.add(view);
		}
	}

	public java.util.List<ViewContext> getViews() {
		return views;
	}

	/** Adds the controller of a view (its camera), which acts on the project's items. */
	public void addController(Object controller) {
		if (!viewControllers.contains(controller)) {
			viewControllers.add(controller);
		}
	}

	public java.util.List<Object> getViewControllers() {
		return viewControllers;
	}

	/** Adds a group of the project's items; it hears of the changes to the model. */
	public void addItemGroup(EventListener group) {
		if (!itemGroups.contains(group)) {
			itemGroups.add(group);
		}
	}

	public java.util.List<EventListener> getItemGroups() {
		return itemGroups;
	}

	/** The items selected in the project's tables and views. */
	public java.util.Set<FailedSource> getSelection() {
		return selection;
	}

	/** Tells the user what the project is doing; level 0 is for information, higher levels for warnings and errors. */
	public void showMessage(Messages message, int level, Messages title) {
		if (level == 0) {
			Log.logger.info(title + ": " + message);
		} else {
			Log.logger.warn(title + ": " + message);
		}
	}

	/** Keeps the key handlers of the windows that pop up over the main one: they get the keys while shown. */
	public static Context2 getPopupManager() {
		return getInstance();
	}

	/** Whether the items may be changed: while the running program holds no lock. */
	public boolean isEditable() {
		App2 app = getCurrent();
		return app == null || !app.isLocked();
	}

	/** Opens the item: it becomes the application's selected item and the program's parts are told. */
	public void open(FailedSource item, PropertyMap bindings, boolean modal, OpenMode mode) {
		Application.getInstance().select(item);
		dispatch(CommandType.PROPAGATE_ITEM_SELECTION_CHANGE, item);
	}

	// whether the views show the stations of other sources than the first (foreign stations)
	private boolean foreignStationsShown = true;

	public boolean isForeignStationsShown() {
		return foreignStationsShown;
	}

	/** Shows or hides the foreign stations; with notify set the views are refreshed. */
	public void setForeignStationsShown(boolean shown, boolean notify) {
		foreignStationsShown = shown;
		if (notify) {
			refresh();
		}
	}

	/** Shows or hides the point cloud in the program's views of the kind. */
	public void setPointCloudShown(boolean shown, ViewKind kind) {
		App2 app = getCurrent();
		for (Action view : app == null ? new ArrayList<Action>() : app.getActions()) {
			if (view.getViewKind() == kind) {
				view.setPointCloudShown(shown);
			}
		}
	}

	/** Shows the archive in the program's map views (Level2) when asked, and tells the program when asked. */
	public void localize(Archive archive, boolean inViews, boolean notify) {
		App2 app = getCurrent();
		for (Action view : app == null || !inViews ? new ArrayList<Action>() : app.getActions()) {
			if (view instanceof Level2) {
				view.showLocator(archive, null, null);
			}
		}
		if (notify) {
			dispatch(CommandType.AFTER_CHANGE_LOCATOR_IN_CURRENT_WINDOW, archive);
		}
	}

	/** Saves a picture of the view as `screenshot-TIME.png` in the open document's folder (AppConfig.getBaseDir). */
	public void takeScreenshot(Action view) {
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(Math.max(1, view.getWidth()),
				Math.max(1, view.getHeight()), java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = image.createGraphics();
		view.paint(g);
		g.dispose();
		java.io.File file = AppConfig.getInstance().getBaseDir().resolve("screenshot-" + System.currentTimeMillis() + ".png").toFile();
		try {
			javax.imageio.ImageIO.write(image, "png", file);
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** The first of the project's views that shows the items as the preferences ask; null for none. */
	public Preferences getPreferencesView() {
		for (ViewContext view : views) {
			if (view instanceof Preferences)
				return (Preferences) view;
		}
		return null;
	}

	/** Opens the item in the given view for editing, while the items may be changed. */
	public void openWith(FailedSource item, Preferences view, PropertyMap bindings) {
		if (!isEditable())
			return;
		open(item, bindings, false, OpenMode.DEFAULT);
		view.setItem(item);
	}

	/** What runs when a setting of the context changes, one per key. */
	private static final java.util.Map<NamedKey, java.util.function.Consumer<Context2>> subscribers = new java.util.LinkedHashMap<>();
	private float pointSize = 1.0f;

	public static synchronized void subscribe(java.util.function.Consumer<Context2> subscriber, NamedKey key) {
		subscribers.put(key, subscriber);
	}

	public float getPointSize() {
		return pointSize;
	}

	/** Sets the point size of the 3-D views and tells the subscribers. */
	public void setPointSize(float size) {
		pointSize = size;
		java.util.List<java.util.function.Consumer<Context2>> all;
		synchronized (Context2.class) {
			all = new java.util.ArrayList<>(subscribers.values());
		}
		all.forEach(s -> s.accept(this));
	}

	/** Tells the user the outcome of a job, with its report below. */
	public void showMessage(Messages title, Messages message, String details) {
		Log.logger.info(title + ": " + message + "\n" + details);
	}

	// the run context of the launcher: its messages, the project it loads and runs, and what runs when it ends

	/** Whether the program logs at debug level. */
	public static boolean debugMode;

	private static final java.util.Map<ActionKey, java.util.function.Consumer<Context2>> exitActions =
			new java.util.LinkedHashMap<>();
	private boolean creator;

	/** Runs the action with the context when the program ends; one action per key. */
	public static synchronized void onExit(java.util.function.Consumer<Context2> action, ActionKey key) {
		exitActions.put(key, action);
	}

	/** Readies the context for a run: the exit actions run when the program ends. */
	public void initialize() {
		Runtime.getRuntime().addShutdownHook(new Thread(this::runExitActions));
	}

	/** Runs the exit actions, each once. */
	public void runExitActions() {
		java.util.List<java.util.function.Consumer<Context2>> actions;
		synchronized (Context2.class) {
			actions = new java.util.ArrayList<>(exitActions.values());
			exitActions.clear();
		}
		actions.forEach(action -> action.accept(this));
	}

	public static void setLogLevel(org.apache.logging.log4j.Level level) {
		org.apache.logging.log4j.core.config.Configurator.setRootLevel(level);
	}

	/** How the program runs: build tree or jar, debug, system and Java. */
	public static java.util.Map<String, Object> environment() {
		java.util.Map<String, Object> env = new java.util.LinkedHashMap<>();
		env.put("development", Environment.isDevelopment());
		env.put("debug", debugMode);
		env.put("os", SystemInfo.getOsName() + " " + SystemInfo.getOsVersion() + " " + SystemInfo.getOsArch());
		env.put("java", SystemInfo.getJavaVersion());
		return env;
	}

	/** Shows the message under the title (logs it where no one can see a window); the icon replaces the kind's. */
	public void showMessage(Messages message, Messages title, ErrorKind kind, javax.swing.Icon icon) {
		Log.logger.info(title + ": " + message);
		if (!java.awt.GraphicsEnvironment.isHeadless()) {
			javax.swing.JOptionPane.showMessageDialog(getDialog(), message.getText(), title.getText(), kind.getMessageType(),
					icon);
		}
	}

	public void showDialog(Messages message, Messages title, ErrorKind kind, javax.swing.Icon icon) {
		showMessage(message, title, kind, icon);
	}

	public void showNotice(NamedKey message, NamedKey title, ErrorKind kind, javax.swing.Icon icon) {
		showMessage(new Messages(message.getName()), new Messages(title.getName()), kind, icon);
	}

	/** Asks the question under the title; yes is true. No one there to answer is no. */
	public boolean ask(Messages question, Messages title, ErrorKind kind) {
		return !java.awt.GraphicsEnvironment.isHeadless() && javax.swing.JOptionPane.showConfirmDialog(getDialog(),
				question.getText(), title.getText(), javax.swing.JOptionPane.YES_NO_OPTION,
				kind.getMessageType()) == javax.swing.JOptionPane.YES_OPTION;
	}

	/**
	 * The options of the project to run: where a user can answer, the one chosen in the project dialog (showing the
	 * project the arguments name, AppLauncher.inputPathKey); else the project file the arguments name; null for none.
	 */
	public Options loadOptions(java.util.Map<String, String> params, AppRegistry registry, RecordRegistry recs) {
		String input = params.get(AppLauncher.inputPathKey);
		java.nio.file.Path file = input == null ? null : AppEntry.fromPath(java.nio.file.Paths.get(input),
				new java.io.File(input).isFile()).getProjectPath();
		if (!registry.isInteractive()) {
			return file == null ? null : Options.load(file, AppEntry.class, AppEntry.FORMAT);
		}
		ProjectDialog2 dialog = new ProjectDialog2(registry, recs, file == null ? null : AppEntry.fromPath(file, true));
		creator = true;
		return !dialog.success || dialog.getProject() == null ? null
				: Options.load(dialog.getProject().getProjectPath(), AppEntry.class, AppEntry.FORMAT);
	}

	/** Whether the project came from the project dialog, where projects are created. */
	public boolean usesCreator() {
		return creator;
	}

	/** Runs the program on the current project: its main window opens; closing it shuts the launcher down. */
	public ExitCode run(AppRegistry registry, Options options, java.util.Map<String, String> params) {
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return ExitCode.SUCCESS;
		}
		try {
			javax.swing.SwingUtilities.invokeAndWait(() -> {
				ParentWindow window = new ParentWindow();
				AppEntry project = registry.getCurrentProject();
				window.setTitle(registry.getProductName() + (project == null ? "" : " - " + project.getName()));
				window.setSize(1024, 768);
				window.setLocationRelativeTo(null);
				window.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
				window.addWindowListener(new java.awt.event.WindowAdapter() {
					@Override
					public void windowClosed(java.awt.event.WindowEvent e) {
						AppLauncher.shutdown();
					}
				});
				if (getCurrent() != null) {
					getCurrent().setWindow(window);
				}
				window.setVisible(true);
			});
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return ExitCode.FAILED;
		} catch (java.lang.reflect.InvocationTargetException e) {
			Log.logger.error(Log.stackTrace(e.getCause()));
			return ExitCode.FAILED;
		}
		return ExitCode.SUCCESS;
	}

	// the work of the views on scene objects that the selection menu (SelectionActions) asks for: the 3-D view turns to
	// them, the preferences view (getPreferencesView) shows them as its selection

	/** The 3-D view of the running application; null without one. */
	public Action getViewer() {
		App2 app = current();
		if (app != null) {
			for (Action view : app.getActions()) {
				if (view.getViewKind() == ViewKind.VIEW3D) {
					return view;
				}
			}
		}
		return null;
	}

	/** Whether the views are ready for work: there is a 3-D view. */
	public boolean isReady() {
		return getViewer() != null;
	}

	/** The tool the 3-D view works with; null without a view. */
	public Tool getTool() {
		Action viewer = getViewer();
		return viewer == null ? null : viewer.getTool();
	}

	/** The component that has the keyboard focus; null for none. */
	public java.awt.Component getActiveComponent() {
		return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
	}

	/** Makes the objects the selection of the view. */
	public void apply(Preferences view, List<FieldEvent> objects) {
		view.setSelection(new java.util.LinkedHashSet<>(objects), view.getOptions(), false);
	}

	/** Makes the object the view's selection and the one the controller works on (at: the point picked on it, unused). */
	public void select(FieldEvent object, Preferences view, geom.Vector33 at) {
		view.setSelection(java.util.Collections.singleton(object), view.getOptions(), false);
		select(object);
	}

	/** Makes the shape the view's selection (at: the point picked on it, unused). */
	public void apply(ChangeEvent2 shape, Preferences view, geom.Vector33 at) {
		view.setSelection(java.util.Collections.singleton(shape), view.getOptions(), false);
	}

	/** Turns the 3-D view to the location of the objects. */
	public void apply(List<FieldEvent> objects, geom.Vector33 location) {
		getViewer().moveTo(location, (Document4) null, -1.0);
	}

	/**
	 * Turns the 3-D view to the point, or to the object's location for none; with select set (or the extra option on)
	 * the object becomes the one the controller works on.
	 */
	public void apply(FieldEvent object, geom.Vector33 at, boolean select, boolean extra) {
		getViewer().moveTo(at != null ? at : object.getLocation(), (Document4) null, -1.0);
		if (select || extra) {
			select(object);
		}
	}

	/** Turns the 3-D view to the point, or to the centre of the shape's box for none. */
	public void apply(ChangeEvent2 shape, geom.Vector33 at, boolean select, boolean extra) {
		getViewer().moveTo(at != null ? at : shape.getBounds().getCenter(), (Document4) null, -1.0);
	}
}
