package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

/** The runs of the program that particular arguments ask for; registered by the parts that offer them. */
public class OperationFactory {

	private static final Map<Predicate<String[]>, Supplier<App2>> operations = new LinkedHashMap<>();

	public static synchronized void register(Predicate<String[]> matches, Supplier<App2> operation) {
		operations.put(matches, operation);
	}

	/** The run the arguments ask for (the first registered one they match); null for the plain run. */
	public static synchronized Supplier<App2> resolve(String[] args) {
		for (Map.Entry<Predicate<String[]>, Supplier<App2>> e : operations.entrySet()) {
			if (e.getKey().test(args)) {
				return e.getValue();
			}
		}
		return null;
	}
}
