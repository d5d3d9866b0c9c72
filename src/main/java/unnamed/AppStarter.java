package unnamed;

/** Starts MainWindow2: the window (it shows itself) is also the owner of its folder chooser and messages. */
class AppStarter implements Runnable {

	@Override
	public void run() {
		MainWindow2.chooser = new MainWindow2();
	}
}
