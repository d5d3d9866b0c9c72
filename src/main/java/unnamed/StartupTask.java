/*
 * Applies the system look and feel, then shows a file scan window, logging any failure.
 */
package unnamed;

import javax.swing.UIManager;

class StartupTask implements Runnable {
	
	public void run() {
		
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
	    	FileScanFrame frame = new FileScanFrame();
	    	frame.frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.debug(Log.format(e));
		}
		
	}
	
}
