package unnamed;

import javax.swing.BoxLayout;

/** A tab of the settings dialog that lays its rows along an axis and brings them up to date when refreshed. */
public class PopupPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;

	private final ControlPanel owner;
	private final Runnable refresher;

	public PopupPanel(ControlPanel owner, int axis, Runnable refresher) {
		this.owner = owner;
		this.refresher = refresher;
		setLayout(new BoxLayout(this, axis));
	}

	public ControlPanel getOwner() {
		return owner;
	}

	public void refresh() {
		refresher.run();
	}
}
