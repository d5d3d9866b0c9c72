package unnamed;

/** The run-time check marker; none is set in a normal run. */
public class RuntimeCheck {
	private static String token;

	public static String token() {
		return token;
	}
}
