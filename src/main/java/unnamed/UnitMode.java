package unnamed;

/** What a drag in the 3-D view does: nothing special, translate or rotate. */
public enum UnitMode {
	DEFAULT, TRANSLATE, ROTATE
}
