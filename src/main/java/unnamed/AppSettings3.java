package unnamed;

/** The program's measuring settings: AngleUtils' values and lookups under the name most callers use. */
public class AppSettings3 extends AngleUtils {

	public static boolean containsTokenC(String input) {
		return containsThirdToken(input);
	}
}
