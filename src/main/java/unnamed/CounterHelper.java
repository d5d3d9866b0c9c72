package unnamed;

/** Counts the property pages made so far. */
public class CounterHelper {

	private static int count;

	public static synchronized int getCount() {
		return count;
	}

	public static synchronized void setCount(int value) {
		count = value;
	}
}
