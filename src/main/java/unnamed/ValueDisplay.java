package unnamed;

import javax.swing.JComponent;
import javax.swing.JSpinner;

/** A quantity shown and edited in a spinner, in its unit (made by CaptionFactory). */
public class ValueDisplay {
	private final Object unit;
	private final ValueSpinner spinner;

	public ValueDisplay(Object unit, ValueSpinner spinner) {
		this.unit = unit;
		this.spinner = spinner;
	}

	/** The amount in the spinner, in the display's unit. */
	public Quantity<Object> getQuantity() {
		return new Quantity<>(unit, ((Number) spinner.getValue()).doubleValue());
	}

	public JSpinner getSpinner() {
		return spinner;
	}

	/** The component the display is shown as: its spinner. */
	public JComponent getView() {
		return spinner;
	}
}
