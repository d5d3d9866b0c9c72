package unnamed;

/** How a record stands against the group it was imported into. */
public enum ItemState {
	UP_TO_DATE
}
