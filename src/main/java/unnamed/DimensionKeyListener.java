package unnamed;

/** Checks the dimension field as CheckKeyListener checks the shared field. */
class DimensionKeyListener extends CheckKeyListener {

	DimensionKeyListener(OptionsDialog owner) {
		super(owner);
	}
}
