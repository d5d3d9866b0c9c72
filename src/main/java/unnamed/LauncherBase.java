package unnamed;

/**
 * The start of a program: it makes the run context for the arguments, runs it, and ends as the exit code says. As a
 * Runnable it does so with the arguments it was launched with.
 */
public abstract class LauncherBase implements Runnable {

	private String[] args = new String[0];

	/** Runs the launcher on the arguments. */
	protected static void launch(LauncherBase launcher, String[] args) {
		launcher.args = args;
		launcher.run();
	}

	/** Runs the program; a failure that escapes the run is logged and ends it as FAILED. */
	@Override
	public void run() {
		ExitCode code;
		try {
			code = execute(createOperation(args), args);
		} catch (RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
			code = ExitCode.FAILED;
		}
		handleExit(code);
	}

	/** The run context for the arguments. */
	protected abstract App2 createOperation(String[] args);

	protected abstract ExitCode execute(Context2 context, String[] args);

	protected abstract void handleExit(ExitCode exitCode);
}
