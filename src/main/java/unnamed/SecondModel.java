package unnamed;

/** The second field of a DateTimePickerDialog (0..59, wrapping round). */
class SecondModel extends CyclicSpinnerModel {

	private static final long serialVersionUID = 1L;

	final DateTimePickerDialog dialog;

	SecondModel(DateTimePickerDialog dialog, int value) {
		super(value, 59);
		this.dialog = dialog;
	}
}
