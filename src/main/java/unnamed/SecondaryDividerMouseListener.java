package unnamed;

/** The secondary divider button: see DividerMouseListener. */
class SecondaryDividerMouseListener extends DividerMouseListener {

	SecondaryDividerMouseListener(MainToolbarPanel owner) {
		super(owner);
	}
}
