package unnamed;

import javax.swing.SpinnerNumberModel;

/** A 0..max spinner model of a clock field that wraps round at both ends. */
class CyclicSpinnerModel extends SpinnerNumberModel {

	private static final long serialVersionUID = 1L;

	CyclicSpinnerModel(int value, int max) {
		super(value, 0, max, 1);
	}

	@Override
	public Object getNextValue() {
		Object next = super.getNextValue();
		return next != null ? next : getMinimum();
	}

	@Override
	public Object getPreviousValue() {
		Object previous = super.getPreviousValue();
		return previous != null ? previous : getMaximum();
	}
}
