/*
 * Builds the main window, logging rather than propagating any exception.
 */
package unnamed;

class MainWindowLauncher2 implements Runnable {
	
	@Override
	public void run() {

		try { 
			new MainWindow3();
		} catch (Exception e) {
			Log.logger.debug(Log.format(e));
		}
		
	}

}
