package unnamed;

import javax.swing.JLabel;

import net.miginfocom.swing.MigLayout;

/** The help tab of the settings dialog: the program's name and version. */
public class HelpPanel extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;

	public HelpPanel() {
		setLayout(new MigLayout("wrap 1"));
		add(new JLabel(Context2.getInstance().getTitle()));
		add(new JLabel(Context2.getInstance().getVersion()));
	}
}
