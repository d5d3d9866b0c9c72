package unnamed;

/** A named option of a document (a point or setting that a task can be tied to). */
public class FieldOption {
	private String name;

	public FieldOption() {
	}

	private ObjectType type;
	private long time;
	private final geom.Vector33 position = new geom.Vector33();
	private boolean visible;
	private String description;
	private boolean enabled;

	public FieldOption(ObjectType type, String name, long time, double x, double y, double z, boolean visible,
			String description, boolean enabled) {
		this.type = type;
		this.name = name;
		this.time = time;
		this.position.set(x, y, z);
		this.visible = visible;
		this.description = description;
		this.enabled = enabled;
	}

	/** Where the option lies; its coordinates are kept as given, whatever the target. */
	public geom.Vector33 getPosition(Document2 target) {
		return new geom.Vector33(position);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
