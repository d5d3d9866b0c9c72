package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The locators of a project, found by name or by key. */
public class OptionsHolder {
	private final List<Archive> locators = new CopyOnWriteArrayList<>();

	public void add(Archive locator) {
		locators.add(locator);
	}

	public Archive findByName(String name) {
		for (Archive locator : locators) {
			if (locator.getName().equals(name)) {
				return locator;
			}
		}
		return null;
	}

	public Archive findByKey(String key) {
		for (Archive locator : locators) {
			if (locator.getKey().equals(key)) {
				return locator;
			}
		}
		return null;
	}

	/** Whether the image must be converted before it is published: it is not converted yet. */
	public static boolean needsConversion(Archive image) {
		return image.hasLocation(Location.UNCONVERTED);
	}
}
