package unnamed;

/** How a setting's control is offered to the user. */
public enum AccessState {
	ENABLED,
	READ_ONLY,
	DISABLED,
	HIDDEN,
	UNKNOWN
}
