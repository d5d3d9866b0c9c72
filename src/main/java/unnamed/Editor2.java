package unnamed;

/** Switches of the extended editor; off until the program sets them. */
public class Editor2 {

	/** The extended editor is on. */
	public static boolean extended;
	/** Its E variant is on. */
	public static boolean extE;

	public static boolean isExtended() {
		return extended;
	}

	public static boolean isExtE() {
		return extE;
	}
}
