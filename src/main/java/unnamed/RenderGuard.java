package unnamed;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Base of the toolbar panels over the workspace's views: their workspace, split pane, icon set and size, and the
 * busy/paused state the panels share while a view renders.
 */
public abstract class RenderGuard extends JPanel {

	private static final long serialVersionUID = 1L;

	private static boolean busy;

	/** The workspace the panel's buttons act on. */
	protected final Workspace view;
	private final int size;
	private final ButtonGroup group = new ButtonGroup();
	/** The larger font of button texts on touch screens. */
	protected final Font touchFont;

	protected RenderGuard(Workspace workspace, int size) {
		super(new FlowLayout(FlowLayout.LEFT, 2, 2));
		this.view = workspace;
		this.size = size;
		touchFont = getFont().deriveFont(Font.BOLD, getFont().getSize2D() * 1.5f);
	}

	/** Builds the panel's buttons; false if that failed. */
	public boolean buildControls() {
		return initialize();
	}

	/** Builds the panel's buttons; false if that failed. */
	public boolean initialize() {
		return false;
	}

	/** Brings the buttons' enabled states up to date with the workspace. */
	public boolean refreshState() {
		return true;
	}

	/** Shows or hides buttons by the features on. */
	public boolean updateVisibility() {
		return true;
	}

	public Workspace getWorkspace() {
		return view;
	}

	public Workspace getSession() {
		return view;
	}

	public JSplitPane getSplitPane() {
		return view.getSplitPane();
	}

	public String getIconSet() {
		return view.getIconSet();
	}

	/** The icon set the panel's buttons are drawn from. */
	public String getButtonStyle() {
		return getIconSet();
	}

	/** Builds the panel's buttons again, for the features on now. */
	public void refreshButtons() {
		removeAll();
		initialize();
		revalidate();
		repaint();
	}

	public int getStyle() {
		return size;
	}

	public int getIconSize() {
		return size;
	}

	public int getButtonSize() {
		return size;
	}

	public ButtonGroup getGroup() {
		return group;
	}

	/** Enables a toggle only where its state allows it and the caller's condition holds; hides it when hidden. */
	public void applyToggleState(AbstractButton toggle, AccessState state, boolean enabled) {
		toggle.setVisible(state != AccessState.HIDDEN);
		toggle.setEnabled(enabled && state == AccessState.ENABLED);
	}

	public static boolean isBusy() {
		return busy;
	}

	public static void setBusy(boolean value) {
		busy = value;
	}

	/** Whether one of the registered 3-D views is paused. */
	public static boolean isPaused() {
		for (DockableView2 item : EntryRegistry.getItems()) {
			if (item.getView() != null && item.getView().isPaused()) {
				return true;
			}
		}
		return false;
	}

	/** Whether the program runs in strict mode (AppUtils). */
	public static boolean isStrictMode() {
		return AppUtils.strictMode();
	}

	/** Whether no set of markers is registered yet (Marker). */
	public static boolean isMarkerMode() {
		return Marker.getMarkers() == null;
	}

	/** Whether the views are held: one of them is paused. */
	public static boolean isActive() {
		return isPaused();
	}
}
