package unnamed;

import java.text.ParseException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/** A labelled spinner for a whole number between a lower and an upper bound. */
public class IntSpinnerRow extends JPanel {

	private static final long serialVersionUID = 1L;
	private final JSpinner spinner;

	public IntSpinnerRow(String label, int min, int max, int initial) {
		spinner = new JSpinner(new SpinnerNumberModel(initial, min, max, 1));
		add(new JLabel(label));
		add(spinner);
	}

	/** The value; typed text that is not a number or lies outside the bounds is refused and the last valid value kept. */
	public Integer getValue() {
		try {
			spinner.commitEdit();
		} catch (ParseException e) {
			((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().setValue(spinner.getValue());
		}
		return (Integer) spinner.getValue();
	}

	public void setValue(int value) {
		spinner.setValue(value);
	}

	/** Tells the listener each time the value changes. */
	public void addValueListener(java.awt.event.ActionListener listener) {
		spinner.addChangeListener(e -> listener.actionPerformed(new java.awt.event.ActionEvent(this, java.awt.event.ActionEvent.ACTION_PERFORMED, String.valueOf(spinner.getValue()))));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		spinner.setEnabled(enabled);
	}
}
