package unnamed;

/** The display the user chose in the settings dialog's popup tab (intensity or not); null until chosen. */
public class DisplayFlagHolder {
	final ControlPanel owner;
	public Boolean flag;

	public DisplayFlagHolder(ControlPanel owner) {
		this.owner = owner;
	}
}
