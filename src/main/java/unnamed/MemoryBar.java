package unnamed;

import javax.swing.JProgressBar;

/** A bar of the scan window: the share of the memory in use, with a time and the window's tasks as its text. */
public class MemoryBar extends JProgressBar {
	private static final long serialVersionUID = 1L;

	private final transient MainFrame2 window;

	public MemoryBar(MainFrame2 window) {
		this.window = window;
		setStringPainted(true);
	}

	/** Shows the time (milliseconds) and the memory in use now. */
	public void setTime(long millis) {
		Runtime runtime = Runtime.getRuntime();
		setValue((int) ((runtime.totalMemory() - runtime.freeMemory()) * 100 / runtime.maxMemory()));
		setString(String.format("%d:%02d:%02d, %d", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60,
				window.getTaskCount()));
	}
}
