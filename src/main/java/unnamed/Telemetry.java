package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The kinds of events the program reports for telemetry, by their number. */
public class Telemetry {
	private static final Map<Integer, Class<?>> kinds = new ConcurrentHashMap<>();

	public static void register(int number, Class<?> kind) {
		kinds.put(number, kind);
	}
}
