package unnamed;

/** The model of a project while a document loads it: whether there is one, whether it still loads, how far. */
public class ProjectModel {
	private volatile boolean available;
	private volatile boolean loading;
	private volatile float progress;
	private final ModelSession session;

	/** The model of the item collection, picked in through its session. */
	public ProjectModel(ItemCollection items) {
		session = new ModelSession(items);
	}

	/** The scene to pick in. */
	public ModelSession getSession() {
		return session;
	}

	public boolean isAvailable() {
		return available;
	}

	public boolean isLoading() {
		return loading;
	}

	/** How far the loading is, from 0 to 1. */
	public float getProgress() {
		return progress;
	}

	/** Reports the loading's progress (0 to 1); the model is available from then on and loads until it reaches 1. */
	public void setProgress(float progress) {
		this.progress = progress;
		available = true;
		loading = progress < 1f;
	}
}
