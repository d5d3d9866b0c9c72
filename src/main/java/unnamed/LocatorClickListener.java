package unnamed;

import java.awt.event.MouseEvent;

/** A click on a view's compass switches the view between its scan kinds. */
public class LocatorClickListener extends java.awt.event.MouseAdapter {
	private final PovPanel view;
	private final PovPanel panel;
	private final Context2 context;

	public LocatorClickListener(PovPanel view, PovPanel panel, Context2 context) {
		this.view = view;
		this.panel = panel;
		this.context = context;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (context != null && view == panel) {
			panel.switchScanMode(null);
		}
	}
}
