package unnamed;

/** Who a record's file is with while it is being processed: it is waiting, or its processing failed. */
public enum Owner {
	PENDING, ERROR;

	/** The text shown for the owner: its name. */
	public String getLabel() {
		return name();
	}
}
