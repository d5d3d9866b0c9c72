package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JFrame;

/** Keeps which docked views of a workspace are active, and the workspace's control panel. */
public class ViewManager {

	private final Workspace workspace;
	private final Set<BaseAction> activeViews = new LinkedHashSet<>();
	private ControlPanel controlPanel;

	public ViewManager(Workspace workspace) {
		this.workspace = workspace;
	}

	/** The control panel of the workspace, made the first time it is asked for. */
	public ControlPanel getControlPanel() {
		if (controlPanel == null) {
			java.awt.Component window = workspace.getMainWindow();
			controlPanel = new ControlPanel(window instanceof JFrame ? (JFrame) window : null, workspace);
		}
		return controlPanel;
	}

	public void setViewActive(BaseAction view, boolean active) {
		if (active) {
			activeViews.add(view);
		} else {
			activeViews.remove(view);
		}
	}

	public boolean isViewActive(BaseAction view) {
		return activeViews.contains(view);
	}
}
