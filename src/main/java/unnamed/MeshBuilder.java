package unnamed;

/** A mesh read for the scene. */
public class MeshBuilder extends BoundedItem {

	public MeshBuilder() {
		super("Mesh");
	}
}
