package unnamed;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

/** One row of ListDialog: a licensed feature's name with its uses and allowance. */
public class ItemRow extends JPanel {
	private static final long serialVersionUID = 1L;

	private final JLabel nameLabel;
	private final JLabel usesLabel;

	public ItemRow(LicenseMeter meter) {
		super(new FlowLayout(FlowLayout.LEFT));
		nameLabel = new JLabel(meter.getName());
		usesLabel = new JLabel(meter.getTotalUses() + " / " + meter.getAllowedUses());
		add(nameLabel);
		add(usesLabel);
	}
}
