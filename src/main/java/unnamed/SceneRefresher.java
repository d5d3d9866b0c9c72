package unnamed;

/** Brings the scene views up to date once the scene has changed. */
public class SceneRefresher {

	public static void refresh() {
		for (PovPanel panel : PovPanel.getAllInstances()) {
			panel.refreshView(false);
			panel.repaint();
		}
	}
}
