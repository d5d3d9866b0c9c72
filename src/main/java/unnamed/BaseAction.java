package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

/**
 * A dockable panel of the workspace: its id, its title-bar actions, its title, tool tip and icon, and whether it is
 * active (shown and working) or stopped.
 */
public abstract class BaseAction extends DefaultDockable {

	private final Workspace workspace;
	private final Path id;
	private boolean active;

	protected BaseAction(Workspace workspace, Path id) {
		this.workspace = workspace;
		this.id = id;
	}

	private static int[] indices;

	/** The action indices set; none until they are set. */
	public static int[] getIndices() {
		return indices;
	}

	/** Puts the panel on the workspace's dock station. */
	public void register(Workspace target) {
		target.getDockStation().drop(this);
	}

	/** Shows the panel: it becomes active. */
	public void show() {
		onActivate();
	}

	/** The panel lets its content go: it stops working. */
	public synchronized void releaseContent() {
		onStart();
	}

	/** The folder the panel keeps its files in; none unless the panel names one. */
	protected java.nio.file.Path resolvePath() {
		return null;
	}

	public Workspace getWorkspace() {
		return workspace;
	}

	public ViewManager getViewManager() {
		return workspace.getViewManager();
	}

	/** Sets the panel up: its factory id and its tool tip. */
	protected void initialize() {
		setFactoryID(id.toString());
		setTitleToolTip(getDescription());
	}

	/** The actions shown in the panel's title bar. */
	protected abstract DefaultDockActionSource createActionSource();

	/** Runs the panel's main action. */
	protected abstract void onAction(ActionEvent event);

	/** The panel becomes active: enabled as its state allows, shown where it may be. */
	public void onActivate() {
		active = true;
		getContentPane().setEnabled(isEnabledState());
		getContentPane().setVisible(isVisibleAllowed());
	}

	/** The panel stops working. */
	public void onStart() {
		active = false;
	}

	public boolean isActive() {
		return active;
	}

	/** The panel's title: its id. */
	public String getTitle() {
		return id.toString();
	}

	/** Whether the panel may be shown: when it can be used. */
	protected boolean isVisibleAllowed() {
		return isEnabledState();
	}

	protected boolean isEnabledState() {
		return true;
	}

	/** Where the panel's title icon lies (folder and name); null for none. */
	protected java.nio.file.Path getIconPath() {
		return null;
	}

	/** The panel's tool tip: its id. */
	protected String getDescription() {
		return id.toString();
	}

	/** Brings the title bar up to date with the panel's title and description. */
	protected void updateAppearance() {
		setTitleText(getTitleText());
		setTitleToolTip(getDescription());
	}

	@Override
	public Icon getTitleIcon() {
		java.nio.file.Path path = getIconPath();
		if (path == null) {
			return super.getTitleIcon();
		}
		return IconLoader.load(path.getParent() == null ? "" : path.getParent().toString(),
				path.getFileName().toString(), 18);
	}
}
