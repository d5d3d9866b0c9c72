package unnamed;

import javax.swing.JFrame;

/** The report window's frame; once disposed, its owner takes no more keys. */
public class ReportWindow extends JFrame {
	private static final long serialVersionUID = 1L;

	private final transient MainFrame owner;

	public ReportWindow(MainFrame owner) {
		this.owner = owner;
	}

	@Override
	public void dispose() {
		Context2.getInstance().unregister(owner);
		super.dispose();
	}
}
