package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import geom.Measurable;
import geom.Vector33;
import net.miginfocom.swing.MigLayout;

/** A caption and the x, y, z fields of a position, one under another or side by side. */
@SuppressWarnings("serial")
public class PositionPanel extends JPanel {
	private final JTextField[] fields = new JTextField[3];
	private final double[] shown = new double[3];

	public PositionPanel(Messages caption, boolean stacked, CheckType type, AccessState access,
			ActionListener listener) {
		setLayout(new MigLayout(stacked ? "wrap 1" : "", "", ""));
		if (caption != null && caption.getText() != null) {
			add(new JLabel(caption.getText()));
		}
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new JTextField(10);
			fields[i].setEditable(access == AccessState.ENABLED);
			fields[i].setEnabled(access != AccessState.DISABLED);
			if (listener != null) {
				fields[i].addActionListener(listener);
			}
			add(fields[i]);
		}
		setVisible(access != AccessState.HIDDEN);
	}

	public void setPosition(Measurable position) {
		shown[0] = position.getX();
		shown[1] = position.getY();
		shown[2] = position.getZ();
		for (int i = 0; i < fields.length; i++) {
			fields[i].setText(Double.toString(shown[i]));
		}
	}

	/** The position typed in; a field that holds no number keeps the value last set. */
	public Vector33 getPosition() {
		double[] values = new double[3];
		for (int i = 0; i < fields.length; i++) {
			try {
				values[i] = Double.parseDouble(fields[i].getText().trim());
			} catch (NumberFormatException e) {
				values[i] = shown[i];
			}
		}
		return new Vector33(values[0], values[1], values[2]);
	}
}
