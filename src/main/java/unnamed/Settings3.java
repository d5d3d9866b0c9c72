package unnamed;

/** Names of the files written for an archive's content. */
public class Settings3 {

	/** The prefix followed by the state's layer name, in upper case when asked. */
	public static String nameFor(ContentState state, String prefix, boolean upperCase) {
		String name = prefix + state.getLayer();
		return upperCase ? name.toUpperCase(java.util.Locale.ROOT) : name;
	}
}
