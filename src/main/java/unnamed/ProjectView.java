package unnamed;

/** The views a project is shown in, as one: refreshing it redraws each of them. */
public class ProjectView {

	public void refresh() {
		App2 app = App2.getInstance();
		if (app == null) {
			return;
		}
		for (Action action : app.getActions()) {
			action.refresh(false);
		}
	}
}
