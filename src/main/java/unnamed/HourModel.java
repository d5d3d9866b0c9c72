package unnamed;

/** The hour field of a DateTimePickerDialog (0..23, wrapping round). */
class HourModel extends CyclicSpinnerModel {

	private static final long serialVersionUID = 1L;

	final DateTimePickerDialog dialog;

	HourModel(DateTimePickerDialog dialog, int value) {
		super(value, 23);
		this.dialog = dialog;
	}
}
