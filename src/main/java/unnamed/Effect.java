package unnamed;

/** What a processing phase did, to be shown to the user: phase, status, the entity it made and a limit and suffix for its text. */
public abstract class Effect {
	protected final Context context;
	protected Phase phase;
	protected Status status;
	protected Entity entity;
	protected double limit;
	protected String suffix;

	public Effect(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	/** The effect's text; with the suffix added if asked for. */
	public abstract String describe(boolean withSuffix);

	public abstract int getType();
}
