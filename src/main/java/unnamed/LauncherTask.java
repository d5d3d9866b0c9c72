/*
 * Opens an ownerless timer settings window when run; any exception is only logged at debug level.
 */
package unnamed;

class LauncherTask implements Runnable {

	@Override
	public void run() {
		try {
        	TimerSettingsFrame frame = new TimerSettingsFrame(null);
        	frame.setVisible(true);	       	
        } catch (Exception e) {
        	Log.LOGGER.debug(Log.stackTrace(e));
        }
	}

}
