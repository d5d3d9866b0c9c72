package unnamed;

/** How loading a file into a page went. */
public enum LoadStatus {
	LOADING, OK, ERROR;

	// the opaque flags the command handler's branches check; none set
	private static int[] flags;

	public static int[] getFlags() {
		return flags;
	}

	public static void setFlags(int[] newFlags) {
		flags = newFlags;
	}
}
