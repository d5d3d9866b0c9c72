package unnamed;

import geom.Vector3;

/** The open document as the pose dialog uses it: it carries directions into its coordinates and back. */
public interface Project4 {

	/** The direction in the document's coordinates (inverse set), or from them in world ones. */
	Vector3 transform(Vector3 direction, boolean inverse);
}
