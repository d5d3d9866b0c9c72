package unnamed;

/** Where the moves and turns typed in QuantityPanel happen: the scene worked on (a Session2). */
public abstract class TransformTarget {

	public abstract Scene2 getScene();

	/** The session of the workspace the program runs. */
	public static TransformTarget current() {
		return Workspace.current().getSession();
	}
}
