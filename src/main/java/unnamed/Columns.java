package unnamed;

/** A static pool of column indexes that SelectionDialog reads; none (null) until set. */
public class Columns {
	private static int[] indexes;

	public static int[] getIndexes() {
		return indexes;
	}

	public static void setIndexes(int[] newIndexes) {
		indexes = newIndexes;
	}
}
