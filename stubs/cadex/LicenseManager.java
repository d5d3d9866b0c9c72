// Stand-in for the CAD Exchanger SDK (not served here): licence activation; with no licence server here it always refuses.
package cadex;

public class LicenseManager {

	public static boolean Activate(String key) {
		return false;
	}
}
