package unnamed;

/** An item of the scene the renderer may draw. */
public class SceneEntry {
	private final Object item;

	public SceneEntry(Object item) {
		this.item = item;
	}

	public Object getItem() {
		return item;
	}
}
