package unnamed;

/** Who holds a record besides its author: the validation process, while it waits (PENDING) or after it failed (ERROR). */
public enum Owner {
	PENDING, ERROR;

	/** The text shown for the owner: its name. */
	public String getLabel() {
		return name();
	}
}
