package unnamed;

/** The centre of an item, by coordinate. */
public enum CenterKind implements Check {
	CENTER_X, CENTER_Y, CENTER_Z
}
