package unnamed;

/** Starts MainFrame3: creates its window and shows it; a window that cannot be built is logged. */
class MainLauncher implements Runnable {
	@Override
	public void run() {
		try {
			new MainFrame3().frame.setVisible(true);
		} catch (RuntimeException e) {
			Log.logger.error(Log.describe(e));
		}
	}
}
