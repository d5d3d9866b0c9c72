package unnamed;

/** Switches of the program's views. */
public class ViewConfig {

	// LayoutSolver's settings (lengths in metres): results shown, the radii it accepts, how far it looks and scans
	public static final boolean OVERLAY_ON = false;
	/** The smallest and the largest radius of an item. */
	public static final double SCALE_X = 0.005, SCALE_Y = 1.0;
	/** How long an item is made at first: the length of its piece found around the anchor. */
	public static final double SPAN = 1.0;
	/** Fewest bins of histogram windows in a layer; their share of the radius taken as the surface band. */
	public static final int MIN_STEPS = 3;
	public static final double MAX_STEPS = 0.25;
	/** How far apart the traced sections lie, the fewest points a section is traced with. */
	public static final double TRACE_GAP = 0.01;
	public static final int TRACE_LIMIT = 8;
	public static final double ANGLE_EPS = 0.1;
	/** Fewest points an item's fit must hold. */
	public static final int MIN_ITEMS = 30;
	/** The radius of the scanned cylinder beyond an end, in radii. */
	public static final double EXTRA_FACTOR = 1.5;
	public static final double MAX_FIT_ERROR = 0.02;
	/** Region growing: cells per batch, points per fit, rounds without a better fit, most rounds. */
	public static final int BATCH_SIZE = 50, COUNT_LIMIT = 200, PATIENCE = 3, MAX_ROUNDS = 20;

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
