package unnamed;

/** Measures the time since it was made. */
public class Stopwatch {
	private final long start = System.currentTimeMillis();

	/** Milliseconds since the stopwatch was made. */
	public long elapsed() {
		return System.currentTimeMillis() - start;
	}
}
