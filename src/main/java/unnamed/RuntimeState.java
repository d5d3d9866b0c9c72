package unnamed;

/** The run-time states registered so far (none until one is). */
public class RuntimeState {
	private static RuntimeState[] states;

	public static void update(RuntimeState[] newStates) {
		states = newStates;
	}

	/** The states registered; null while none is. */
	public static RuntimeState[] current() {
		return states;
	}
}
