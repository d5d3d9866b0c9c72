// Stand-in for the CAD Exchanger SDK (not served here): global SDK settings.
package cadex;

import java.util.EnumMap;
import java.util.Map;

public class Base_Settings {
	private static final Base_Settings defaults = new Base_Settings();
	private final Map<Base_Settings$Id, Boolean> values = new EnumMap<>(Base_Settings$Id.class);

	public static Base_Settings Default() {
		return defaults;
	}

	public void SetValue(Base_Settings$Id id, boolean value) {
		values.put(id, value);
	}
}
