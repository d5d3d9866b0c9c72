package unnamed;

/** Measures the time since it was made. */
public class Stopwatch {
	private final long start = System.currentTimeMillis();

	/** Milliseconds since the stopwatch was made. */
	public long elapsed() {
		return System.currentTimeMillis() - start;
	}

	private final java.util.Map<String, Long> laps = new java.util.LinkedHashMap<>();

	/** Notes the time elapsed so far under the name. */
	public synchronized void lap(String name) {
		laps.put(name, elapsed());
	}

	/** The times noted so far, by name, and the time elapsed now ("total"). */
	public synchronized java.util.Map<String, Long> snapshot() {
		java.util.Map<String, Long> times = new java.util.LinkedHashMap<>(laps);
		times.put("total", elapsed());
		return times;
	}
}
