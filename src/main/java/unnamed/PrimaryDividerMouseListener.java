package unnamed;

/** The primary divider button: see DividerMouseListener. */
class PrimaryDividerMouseListener extends DividerMouseListener {

	PrimaryDividerMouseListener(MainToolbarPanel owner) {
		super(owner);
	}
}
