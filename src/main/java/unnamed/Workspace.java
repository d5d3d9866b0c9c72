package unnamed;

/** The program's workspace: the panels and documents it shows. */
public class Workspace {

	/** Starts the program again with the command line it was started with, then ends this run. */
	public void restart() {
		java.util.Optional<String> command = ProcessHandle.current().info().command();
		java.util.Optional<String[]> arguments = ProcessHandle.current().info().arguments();
		if (command.isEmpty()) {
			Log.logger.error("cannot restart: command line unknown");
			return;
		}
		java.util.List<String> line = new java.util.ArrayList<>();
		line.add(command.get());
		line.addAll(java.util.Arrays.asList(arguments.orElse(new String[0])));
		try {
			new ProcessBuilder(line).inheritIO().start();
			System.exit(0);
		} catch (java.io.IOException e) {
			Log.logger.error(Log.describe(e));
		}
	}

	/** The workspace of the running application; a new one while none runs. */
	public static Workspace current() {
		App2 app = Context2.getCurrent();
		return app != null && app.getWorkspace() != null ? app.getWorkspace() : new Workspace();
	}

	/** The folder the workspace keeps its files in: the program's data folder. */
	public String rootPath() {
		return AppDirs.root.toString();
	}

	private Session2 session = new Session2();
	private boolean modeEnabled;
	private boolean modeSelected;

	/** The application the workspace belongs to. */
	public App2 getApplication() {
		return App2.getInstance();
	}

	/** The program's main window; null while it has none. */
	public java.awt.Component getMainWindow() {
		return getApplication() == null ? null : getApplication().getFrame();
	}

	public Session2 getSession() {
		return session;
	}

	public void setSession(Session2 session) {
		this.session = session;
	}

	// which of the tool modes (ToolModePanel's first to fourth) is on; 0 while none is (moving or turning)
	private int toolMode = 1;

	public boolean isFirstModeOn() {
		return toolMode == 1;
	}

	public boolean isSecondModeOn() {
		return toolMode == 2;
	}

	public boolean isThirdModeOn() {
		return toolMode == 3;
	}

	public boolean isFourthModeOn() {
		return toolMode == 4;
	}

	/** Turns the second mode on, or off (back to the first). */
	public void setSecondModeOn(boolean on) {
		toolMode = on ? 2 : toolMode == 2 ? 1 : toolMode;
	}

	public void setToolMode(int mode) {
		toolMode = mode;
	}

	/** Whether the workspace only shows: no licence above the viewer level is in force. */
	public boolean isViewOnly() {
		return !LevelChecker.hasFullAccess();
	}

	/** Whether the workspace is at work: its application runs. */
	public boolean isReady() {
		return getApplication() != null;
	}

	/** The items of the open document. */
	public ItemCollection getContent() {
		return Application.getItems();
	}

	/** Whether the building mode can be used, and whether it is on. */
	public void setModeEnabled(boolean enabled) {
		modeEnabled = enabled;
	}

	public boolean isModeEnabled() {
		return modeEnabled;
	}

	public void setModeSelected(boolean selected) {
		modeSelected = selected;
	}

	public boolean isModeSelected() {
		return modeSelected;
	}

	// the views shown, the observers of the model, the commands waiting for apply()
	private final java.util.List<Action> views = new java.util.ArrayList<>();
	private final java.util.List<ModelObserver> modelObservers = new java.util.ArrayList<>();
	private final java.util.List<CommandType> queuedCommands = new java.util.ArrayList<>();
	private javax.swing.JSplitPane splitPane;
	private ViewManager viewManager;

	/** The split pane of the main window between the primary and the secondary view. */
	public javax.swing.JSplitPane getSplitPane() {
		if (splitPane == null) {
			splitPane = new javax.swing.JSplitPane(javax.swing.JSplitPane.HORIZONTAL_SPLIT);
			splitPane.setOneTouchExpandable(true);
		}
		return splitPane;
	}

	/** The folder the toolbar icons are taken from; null: the buttons name their own. */
	public String getIconSet() {
		return null;
	}

	/** How much the graphics can draw: the program's level; nothing in 3-D without a display. */
	public QualityLevel getQualityLevel() {
		if (java.awt.GraphicsEnvironment.isHeadless()) {
			return QualityLevel.VERY_LOW;
		}
		App2 app = getApplication();
		return app == null || app.getQualityLevel() == null ? QualityLevel.HIGH : app.getQualityLevel();
	}

	/** Whether the 3-D views may be used: the licence is not limited and its edition has them. */
	public boolean isUsable() {
		return !LevelChecker.isLimited() && FeatureFlag.view3D.isEnabled();
	}

	/** Whether the smart option is on. */
	public boolean isOptionActive() {
		return EntryRegistry.getSettings().isOptionActive();
	}

	/** How the buttons of the 3-D views are offered: enabled while the views may be used. */
	public AccessState getOptionState() {
		return isUsable() ? AccessState.ENABLED : AccessState.DISABLED;
	}

	/** Runs a command now: a 3-D update redraws every view; the command goes on to the program's parts. */
	public void execute(CommandType command, Object argument) {
		if (command == CommandType.UPDATE_3DVIEW) {
			for (Action view : new java.util.ArrayList<>(views)) {
				view.refreshView(false);
			}
		}
		App2 app = getApplication();
		if (app != null) {
			app.fire(command, argument);
		}
	}

	/** Has the view redrawn. */
	public void execute(Action view) {
		if (view != null) {
			view.requestUpdate();
		}
	}

	/** Keeps a command until apply(); the same command waits only once. */
	public void queueCommand(CommandType command, Object argument) {
		if (!queuedCommands.contains(command)) {
			queuedCommands.add(command);
		}
	}

	/** Runs the commands that wait. */
	public void apply() {
		java.util.List<CommandType> commands = new java.util.ArrayList<>(queuedCommands);
		queuedCommands.clear();
		for (CommandType command : commands) {
			execute(command, null);
		}
	}

	/** Asks for a model file and passes it to the program as the model to show. */
	public void openModel() {
		javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
		if (chooser.showOpenDialog(getMainWindow()) == javax.swing.JFileChooser.APPROVE_OPTION) {
			execute(CommandType.SHOW_POV_WINDOW, chooser.getSelectedFile());
		}
	}

	public void addView(Action view) {
		views.add(view);
	}

	public void removeView(Action view) {
		views.remove(view);
	}

	public void addModelObserver(ModelObserver observer) {
		modelObservers.add(observer);
	}

	public void removeModelObserver(ModelObserver observer) {
		modelObservers.remove(observer);
	}

	// the view's settings as the settings dialogs change them; applied by the options dialog
	public double horizontalScale = 1;
	public double verticalScale = 1;
	public double offset;
	public double angle;
	public double sharpness = 1;
	public int limit;
	public boolean limitEnabled;
	public int size;
	public boolean autoEnabled;
	public float ratio = 1;
	private int colorMode = AppRegistry.getColorMode();

	public App2 getApp() {
		return getApplication();
	}

	public javax.swing.JFrame getFrame() {
		return getApplication() == null ? null : getApplication().getFrame();
	}

	public Context2 getContext() {
		return Context2.getInstance();
	}

	public AppRegistry getRegistry() {
		return AppRegistry.getInstance();
	}

	/** The component the workspace is shown in: the main window, or its split pane while there is none. */
	public java.awt.Component getMainComponent() {
		java.awt.Component window = getMainWindow();
		return window != null ? window : getSplitPane();
	}

	/** The colour depth the views are drawn with: 16, 32 or 48 bits. */
	public int getColorMode() {
		return colorMode;
	}

	public void setColorMode(int mode) {
		colorMode = mode;
	}

	/** Redraws the views with their colours read again. */
	public void reloadColors() {
		for (Action view : new java.util.ArrayList<>(views)) {
			view.refreshView(true);
		}
	}

	/** Has the views' icons and toolbars drawn again. */
	public void reloadIcons() {
		getMainComponent().repaint();
	}

	/** Redraws the workspace's views. */
	public void refreshView() {
		for (Action view : new java.util.ArrayList<>(views)) {
			view.refreshView(false);
		}
		getMainComponent().repaint();
	}

	/** Drops changes not applied: the colour depth goes back to the one kept. */
	public void revertChanges() {
		colorMode = AppRegistry.getColorMode();
	}

	/** What keeps the views' active states and the control panel. */
	public ViewManager getViewManager() {
		if (viewManager == null) {
			viewManager = new ViewManager(this);
		}
		return viewManager;
	}

	/** Saves the workspace: the session's settings are written out. */
	public void save() {
		getSession().save();
	}

	/** Runs the commands that wait and redraws the views. */
	public void update() {
		apply();
		refreshView();
	}

	/** Closes the program's main window the way its close box does. */
	public void close() {
		javax.swing.JFrame frame = getFrame();
		if (frame != null) {
			frame.dispatchEvent(new java.awt.event.WindowEvent(frame, java.awt.event.WindowEvent.WINDOW_CLOSING));
		}
	}

	private static final WorkspaceEntry[] entries = new WorkspaceEntry[0];

	/** The entries registered with the workspaces; none here. */
	public static WorkspaceEntry[] entries() {
		return entries;
	}

	// the edit mode: the last switch, and whether the toolbar shows only the simple set of modes
	private ModeChange lastModeChange;
	private boolean simpleInterface;

	public boolean isSimpleInterface() {
		return simpleInterface;
	}

	public void setSimpleInterface(boolean simpleInterface) {
		this.simpleInterface = simpleInterface;
	}

	/** Whether a 3-D canvas can be shown: the graphics draw more than the lowest level. */
	public boolean isCanvasAvailable() {
		return getQualityLevel() != QualityLevel.VERY_LOW;
	}

	/** Whether the views are busy rendering. */
	public boolean isBusy() {
		return RenderGuard.isBusy();
	}

	/** Switches to the edit mode for the given operation; false while the views are busy. */
	public boolean setMode(int mode, String action) {
		if (isBusy()) {
			return false;
		}
		lastModeChange = new ModeChange(mode, action);
		return true;
	}

	/** The last switch of the edit mode; null before the first. */
	public ModeChange getLastModeChange() {
		return lastModeChange;
	}

	/** The workspace's panels: the workspace. */
	public Workspace getPanels() {
		return this;
	}

	/** Redraws the workspace's views (see {@link #refreshView()}). */
	public void refresh() {
		refreshView();
	}
}
