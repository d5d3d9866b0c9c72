package unnamed;

/** Whether menu items pass a handled press on to Swing as well; off until switched on. */
public class SentinelUtil {

	private static volatile boolean active;

	public static boolean isActive() {
		return active;
	}
}
