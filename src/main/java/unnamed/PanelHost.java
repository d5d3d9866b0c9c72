package unnamed;

import java.awt.Component;

import javax.swing.JPanel;

/** A panel that shows one content component; its manager lays the content out and paints it anew. */
public class PanelHost extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Lays out and repaints a panel's content on request. */
	public static class Manager {
		public void refresh(Component content, boolean layout, boolean paint) {
			if (content == null) {
				return;
			}
			if (layout) {
				content.invalidate();
				content.validate();
			}
			if (paint) {
				content.repaint();
			}
		}
	}

	Component content;
	private final Manager manager = new Manager();

	public Manager getManager() {
		return manager;
	}
}
