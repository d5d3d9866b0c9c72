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

	/** The first locator with the name, the case ignored if asked. */
	public Archive find(String name, boolean ignoreCase) {
		for (Archive locator : locators) {
			if (ignoreCase ? name.equalsIgnoreCase(locator.getName()) : name.equals(locator.getName())) {
				return locator;
			}
		}
		return null;
	}

	/** The first locator whose alias (its "alias" property) is the name. */
	public Archive findByAlias(String name) {
		for (Archive locator : locators) {
			if (name.equals(locator.getProperty("alias"))) {
				return locator;
			}
		}
		return null;
	}

	/** The first locator whose file has the name. */
	public Archive findByFileName(String name) {
		for (Archive locator : locators) {
			if (locator.getPath() != null && name.equals(locator.getPath().getFileName().toString())) {
				return locator;
			}
		}
		return null;
	}

	/** The locator with the name, else the one with the default name. */
	public Archive findOrDefault(String name, String defaultName) {
		Archive found = findByName(name);
		return found != null ? found : findByName(defaultName);
	}
}
