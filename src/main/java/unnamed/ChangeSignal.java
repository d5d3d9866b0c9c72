package unnamed;

/** A signal of a change; the class keeps the set of signals dispatched last (none until one is). */
public class ChangeSignal {
	private static ChangeSignal[] dispatched;

	public static void dispatch(ChangeSignal[] signals) {
		dispatched = signals;
	}
}
