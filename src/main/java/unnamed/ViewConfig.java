package unnamed;

/** Switches of the program's views. */
public class ViewConfig {

	private static volatile boolean enabled;

	/** Whether the views run with their extended checks and output. */
	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	private static final Check ENABLED = () -> "ENABLED";

	/** The views' switches as properties: whether the extended checks run. */
	public static CheckFactory getCurrent() {
		return new CheckFactory() {
			@Override
			public java.util.stream.Stream<Check> streamItems() {
				return java.util.stream.Stream.of(ENABLED);
			}

			@Override
			public Object getValue(Check option) {
				return option == ENABLED ? Boolean.valueOf(isEnabled()) : null;
			}
		};
	}
}
