package unnamed;

/** The minute field of a DateTimePickerDialog (0..59, wrapping round). */
class MinuteModel extends CyclicSpinnerModel {

	private static final long serialVersionUID = 1L;

	final DateTimePickerDialog dialog;

	MinuteModel(DateTimePickerDialog dialog, int value) {
		super(value, 59);
		this.dialog = dialog;
	}
}
