package unnamed;

/** Holds a shared array of flag holders, set once by whoever needs it first. */
public class FlagHolder {
	private static FlagHolder[] flags;

	public static FlagHolder[] getFlags() {
		return flags;
	}

	public static void setFlags(FlagHolder[] flags) {
		FlagHolder.flags = flags;
	}
}
