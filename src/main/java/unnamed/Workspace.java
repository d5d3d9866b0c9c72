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
}
