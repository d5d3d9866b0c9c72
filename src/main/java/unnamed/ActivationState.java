package unnamed;

/** What the activation button of the licence dialog does next. */
public enum ActivationState {
	NONE, ACTIVATE_LICENSE, DEACTIVATE_LICENSE;

	/** The state named by a button's action command; NONE for any other command. */
	public static ActivationState fromCommand(String command) {
		for (ActivationState state : values()) {
			if (state.name().equals(command)) {
				return state;
			}
		}
		return NONE;
	}
}
