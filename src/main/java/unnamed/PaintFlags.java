package unnamed;

/** The paint flags set; none (0) until they are set. */
public class PaintFlags {

	private static int flags;

	public static int current() {
		return flags;
	}
}
