package unnamed;

/** A window that shows the background tasks running from it, in its menu bar. */
public interface MenuOwner {

	void addTask(ProgressTask task);

	void removeTask(ProgressTask task);
}
