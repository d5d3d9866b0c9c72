package unnamed;

/** The control flags currently set; none until they are set. */
public class ControlFlags {
	private static int[] flags;

	public static int[] current() {
		return flags;
	}
}
