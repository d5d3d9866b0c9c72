package unnamed;

/** Which local areas the map shows; numbered as the display tab's choices, from 1. */
public enum LocalAreaDisplayMode {
	DEFAULT(1), DISPLAY_ATTACHED_SITE_LOCAL_AREAS(3), DISPLAY_NEAREST_SITE_LOCAL_AREAS(4);

	private final int number;

	LocalAreaDisplayMode(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public int getValue() {
		return number;
	}
}
