package unnamed;

import java.util.HashMap;

/** Opens the timer window of TimerFrame's main, on a fresh ValueStore. */
class TimerFrameLauncher implements Runnable {

	@Override
	public void run() {
		try {
			TimerFrame frame = new TimerFrame(new ValueStore(), null, new HashMap<>(), new HashMap<>());
			frame.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
