package unnamed;

/** An item of the project: a name, a category and named properties. */
public class FailedSource {
	public static String[] ruleNames;
	public static String[] ruleTypes;
	public static String defaultRuleName;
	public static String[] titlePresets;

	protected String name;
	protected String category;
	protected final PropertyMap properties = new PropertyMap();

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public Object getProperty(String key) {
		return properties.get(key);
	}

	/** The tolerance set for this item's name, or the default one. */
	public double getTolerance() {
		return AngleUtils.getTolerance(getName());
	}
}
