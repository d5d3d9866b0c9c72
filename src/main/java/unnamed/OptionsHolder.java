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
			if (java.util.Objects.equals(locator.getName(), name)) {
				return locator;
			}
		}
		return null;
	}

	public Archive findByKey(String key) {
		for (Archive locator : locators) {
			if (java.util.Objects.equals(locator.getKey(), key)) {
				return locator;
			}
		}
		return null;
	}

	/** Whether the image must be converted before it is published: it is not converted yet. */
	public static boolean needsConversion(Archive image) {
		return image.hasLocation(Location.UNCONVERTED);
	}

	/** The name of a project's options file, as an added point names it. */
	public static final String FILE_NAME = "options.xml";

	private Document4 document;
	private String source;
	private final java.util.Map<String, Element3> elements = new java.util.concurrent.ConcurrentHashMap<>();

	/** The document the locators lie in. */
	public Document4 getDocument() {
		return document;
	}

	public void setDocument(Document4 document) {
		this.document = document;
	}

	/** Where the locators were read from (a file or a site); null if not known. */
	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void addElement(Element3 element) {
		elements.put(element.getName(), element);
	}

	public Element3 findElement(String name) {
		return name == null ? null : elements.get(name);
	}

	/** The locator of the name, else of the key; null if none has it. */
	public Archive findArchive(String name) {
		Archive found = findByName(name);
		return found != null ? found : findByKey(name);
	}

	/** The locator nearest to the point; null for none. */
	public Archive findNearest(geom.Vector33 point) {
		Archive nearest = null;
		for (Archive locator : locators) {
			if (nearest == null || locator.distanceTo(point) < nearest.distanceTo(point)) {
				nearest = locator;
			}
		}
		return nearest;
	}

	/** Takes the options' document and the values the payload brought. */
	public void apply(OptionsPanel panel) {
		document = panel.getOptions();
		Object from = panel.getValues().get("source");
		if (from != null) {
			source = from.toString();
		}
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
