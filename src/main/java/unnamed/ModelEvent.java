package unnamed;

/** One change to the model: what changed and on which object. */
public class ModelEvent {
	private final ChangeType type;
	private final Entity source;
	private final boolean silent;
	private final boolean completed;

	/** A change; completed is false while it is still going on (a drag, say). */
	public ModelEvent(ChangeType type, Entity source, boolean silent, boolean completed) {
		this.type = type;
		this.source = source;
		this.silent = silent;
		this.completed = completed;
	}

	public ModelEvent(ChangeType type, Entity source, boolean silent) {
		this(type, source, silent, true);
	}

	public ModelEvent(ChangeType type, Entity source) {
		this(type, source, false);
	}

	public ChangeType getType() {
		return type;
	}

	public ChangeType getChangeType() {
		return type;
	}

	public Entity getSource() {
		return source;
	}

	/** The scene object that changed, if the source is one. */
	public ChangeEvent2 getTarget() {
		return source instanceof ChangeEvent2 ? (ChangeEvent2) source : null;
	}

	/** The scene object that changed, if the source is one. */
	public SceneItem getItem() {
		return source instanceof SceneItem ? (SceneItem) source : null;
	}

	public boolean isSilent() {
		return silent;
	}

	public boolean isCompleted() {
		return completed;
	}
}
