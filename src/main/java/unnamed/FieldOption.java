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
	private OptionSource source = OptionSource.USER_DEFINED;

	public FieldOption(ObjectType type, String name, long time, double x, double y, double z, boolean visible,
			String description, boolean enabled) {
		this.type = type;
		this.name = name;
		this.time = time;
		this.position.set(x, y, z);
		this.visible = visible;
		this.description = description;
		this.enabled = enabled;
		this.source = OptionSource.PREDEFINED;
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

	public OptionSource getSource() {
		return source;
	}

	/** Only the options that the user added may be removed. */
	public boolean isRemovable() {
		return source == OptionSource.USER_DEFINED;
	}

	public void copyFrom(FieldOption other) {
		type = other.type;
		name = other.name;
		time = other.time;
		position.set(other.position);
		visible = other.visible;
		description = other.description;
		enabled = other.enabled;
		source = other.source;
	}

	/** A copy of the option. */
	public FieldOption getData() {
		FieldOption copy = new FieldOption();
		copy.copyFrom(this);
		return copy;
	}

	/** The option's value in a column of the option table. */
	Object get(OptionColumns column) {
		switch (column) {
		case nameColumn:
			return name;
		case idColumn:
			return time;
		case editModeColumn:
			return isRemovable() ? EditState.ENABLED : EditState.DISABLED;
		case activeColumn:
			return enabled;
		case publicColumn:
			return visible;
		case XColumn:
			return position.x;
		case YColumn:
			return position.y;
		case ZColumn:
			return position.z;
		case inDataSysColumn:
			return type != null;
		default:
			return description;
		}
	}

	/** Takes a value edited in a column of the option table. */
	void set(OptionColumns column, Object value) {
		switch (column) {
		case nameColumn:
			name = (String) value;
			break;
		case activeColumn:
			enabled = (Boolean) value;
			break;
		case publicColumn:
			visible = (Boolean) value;
			break;
		case XColumn:
			position.x = (Double) value;
			break;
		case YColumn:
			position.y = (Double) value;
			break;
		case ZColumn:
			position.z = (Double) value;
			break;
		case commentColumn:
			description = (String) value;
			break;
		default:
			break;
		}
	}
}
