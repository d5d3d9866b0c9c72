package unnamed;

/** The states of the program's flow; the array is installed by the first window that finds none. */
public class FlowState {

	private static FlowState[] states;

	public static void set(FlowState[] values) {
		states = values;
	}

	public static FlowState[] get() {
		return states;
	}
}
