package unnamed;

/** The items of system information that can be written to a log; the enum also keeps a set of indexes. */
public enum StateGuard {
	FILENAME, COMPUTER, DATE, MSVERSION, NBSTATIONS, OS, PROJECT, USER, LAUNCHER_TYPE;

	private static int[] indexes;

	public static void setIndexes(int[] values) {
		indexes = values;
	}
}
