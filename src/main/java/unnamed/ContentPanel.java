package unnamed;

import javax.swing.JPanel;

/** The content panel of a scan dialog. */
class ContentPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	final ScanDialog owner;

	ContentPanel(ScanDialog owner) {
		this.owner = owner;
	}
}
