package unnamed;

import javax.swing.JProgressBar;

/** A background task as its window's menu bar shows it: a bar with its title, its progress (percent) and status. */
public class ProgressTask extends JProgressBar {
	private static final long serialVersionUID = 1L;

	private String title;

	/** A task of the window (it shows the task once it is added there). */
	public ProgressTask(MenuOwner owner) {
		setStringPainted(true);
		setIndeterminate(true);
	}

	public void setTitle(String title) {
		this.title = title;
		setToolTipText(title);
	}

	/** The percentage done (0 to 100); the bar stops being busy. */
	public void setProgress(float percent) {
		setIndeterminate(false);
		setValue(Math.round(percent));
	}

	public void setStatus(String status) {
		setString(title == null ? status : title + ": " + status);
	}

	/** Shows the task as begun. */
	public void start() {
		setValue(0);
		setStatus("");
	}
}
