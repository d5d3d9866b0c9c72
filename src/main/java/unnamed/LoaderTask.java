package unnamed;

/** Watches a page being loaded for a remote caller: once run, it logs how the load stands. */
public class LoaderTask implements Runnable {
	private final App2 app;
	private final String key;
	private final LoadEntry entry;

	public LoaderTask(App2 app, String key, LoadEntry entry) {
		this.app = app;
		this.key = key;
		this.entry = entry;
	}

	@Override
	public void run() {
		Log.logger.debug(key + ": " + entry.status + " in " + app);
	}
}
