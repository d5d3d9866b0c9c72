package unnamed;

/** The start-up steps a program has installed. */
public class Bootstrap {

	private static Bootstrap[] steps;

	public static void init(Bootstrap[] values) {
		steps = values;
	}

	public static Bootstrap[] getSteps() {
		return steps;
	}
}
