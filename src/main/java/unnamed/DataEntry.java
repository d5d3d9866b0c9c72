package unnamed;

/** The data entries registered for the program's run. */
public class DataEntry {
	private static DataEntry[] registered = new DataEntry[0];

	public static void prepare(DataEntry[] entries) {
		registered = entries;
	}
}
