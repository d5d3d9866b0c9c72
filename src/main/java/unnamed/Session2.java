package unnamed;

/** A work session: the scene worked on. */
public class Session2 extends TransformTarget {
	private final Scene2 scene = new Scene2();

	public Scene2 getScene() {
		return scene;
	}

	/** Writes the session's settings (language, colour depth) out. */
	public void save() {
		AppRegistry.getInstance().save();
	}
}
