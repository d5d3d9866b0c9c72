package unnamed;

/** Hears that a project view was refreshed. */
public interface ViewListener extends java.util.EventListener {

	void viewRefreshed(ProjectView view);
}
