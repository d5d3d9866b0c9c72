package unnamed;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** The spinner of a ValueDisplay: an amount in its unit, in steps of one unit. */
public class ValueSpinner extends JSpinner {
	private static final long serialVersionUID = 1L;

	public ValueSpinner(double start) {
		super(new SpinnerNumberModel(start, null, null, 1.0));
	}
}
