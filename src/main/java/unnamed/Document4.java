package unnamed;

import geom.Matrix;
import geom.Vector3;

/** A document of the scene: its placement, and a lock held while it is previewed. */
public interface Document4 {

	/** The document's point cloud: none here, since no point cloud can be built (PointCloudNode's hidden shader names). */
	default PointCloudNode getPointCloud() {
		return null;
	}

	/** The document's transform; with inverse set, the inverse of it. */
	Matrix getTransform(boolean inverse);

	/** The folder the document's files go to: the temporary folder unless the document has one of its own. */
	default java.nio.file.Path getFolder() {
		return java.nio.file.Paths.get(System.getProperty("java.io.tmpdir"));
	}

	/** The world point in the document's coordinates. */
	default geom.Vector33 toLocal(geom.Vector33 point, boolean isPoint) {
		geom.Vector33 p = new geom.Vector33(point);
		getTransform(true).transform(p);
		return p;
	}

	void lock();

	/** Shows the document anew: the program's views are redrawn. */
	default void refresh() {
		Context2.getInstance().refresh();
	}

	void unlock();

	String getDisplayName();

	/** The document's name: its display name; normalized as file names and keys use it (AppRegistry.normalize). */
	default String getName(boolean normalized) {
		return normalized ? AppRegistry.normalize(getDisplayName()) : getDisplayName();
	}

	default String getName() {
		return getName(false);
	}

	/** The folder the document lies in; null for one in none. */
	default java.nio.file.Path getLocation() {
		return folder() == null ? null : java.nio.file.Paths.get(folder());
	}

	/** The point (x, y, z) carried by the document's transform, or with inverse set by its inverse. */
	default geom.Vector33 toVector(double x, double y, double z, boolean inverse) {
		geom.Vector33 p = new geom.Vector33(x, y, z);
		getTransform(inverse).transform(p);
		return p;
	}

	/** The world point (x, y, z) as the document shows it (inverse set), or the other way round. */
	default geom.Vector33 toView(double x, double y, double z, boolean inverse) {
		return toVector(x, y, z, inverse);
	}

	/** The point (x, y, z) shown in the document (fromView set) in world coordinates, or the other way round. */
	default geom.Vector33 toWorld(double x, double y, double z, boolean fromView) {
		return toVector(x, y, z, !fromView);
	}

	/** The point shown in the document (fromView set) in world coordinates, or the other way round. */
	default geom.Vector33 toWorld(org.jogamp.vecmath.Tuple3d p, boolean fromView) {
		return toWorld(p.x, p.y, p.z, fromView);
	}

	/** The direction shown in the document (fromView set) in world coordinates, or the other way round. */
	default geom.Vector3 toWorldVector(org.jogamp.vecmath.Tuple3f v, boolean fromView) {
		geom.Vector3 d = new geom.Vector3(v);
		getTransform(!fromView).transform(d);
		return d;
	}

	/** The model of the project the document loads; null for a document that loads none. */
	default ProjectModel getProjectModel() {
		return null;
	}

	/** The project the document belongs to: the open one. */
	default Project getProject() {
		return Project.getInstance();
	}

	/** The point, given relative to the location (none: the world's origin), in world coordinates. */
	static geom.Vector33 locate(geom.Vector33 point, geom.Vector33 location) {
		geom.Vector33 world = new geom.Vector33(point);
		if (location != null) {
			world.add(location);
		}
		return world;
	}

	/** The items the document holds. */
	ItemCollection getItems();

	/** The elements placed on a document, walked until the visitor answers false. */
	interface Contents {
		void forEachElement(java.util.function.Predicate<Element3> visitor);
	}

	/** The elements placed on the document (ItemFactory's, in the order they were added). */
	default Contents getContents() {
		return visitor -> ItemFactory.forEachElement(this, visitor);
	}

	/** The folder of the document's files; null for a document kept in none. */
	default String folder() {
		return null;
	}

	/** How the main window loads the document's data file: 0 replaces what is loaded (the only mode here). */
	default int loadMode() {
		return 0;
	}

	/**
	 * A scale given in the spec's units as one in the document's: each part multiplied by the scale of the spec's
	 * transform and by that of the document's (a missing one counts as 1).
	 */
	static Vector3 convertScale(Vector3 scale, ExportableItem spec, Options document) {
		double factor = 1.0;
		if (spec != null && spec.getTransform() != null) {
			factor *= spec.getTransform().getScale();
		}
		if (document != null && document.getTransform(false) != null) {
			factor *= document.getTransform(false).getScale();
		}
		Vector3 result = new Vector3(scale);
		result.scale(factor);
		return result;
	}

	/** The world direction in the coordinates of the options' document (unchanged for none). */
	static geom.Vector3 toLocal(geom.Vector3 direction, Options options) {
		geom.Vector3 local = new geom.Vector3(direction);
		if (options != null) {
			options.getTransform(true).transform(local);
		}
		return local;
	}

	/** The point of the options' document in world coordinates (unchanged for none). */
	static geom.Vector33 toWorld(geom.Vector33 point, Options options) {
		geom.Vector33 world = new geom.Vector33(point);
		if (options != null) {
			options.getTransform(false).transform(world);
		}
		return world;
	}

	/** The item's transform within the document followed by the document's (null ones count as the identity); its inverse if asked. */
	static Matrix getTransform(Item item, Document4 document, boolean inverse) {
		Matrix m = new Matrix();
		if (document != null && document.getTransform(false) != null) {
			m.mul(document.getTransform(false));
		}
		if (item != null && item.getTransform() != null) {
			m.mul(item.getTransform());
		}
		if (inverse) {
			m.invert();
		}
		return m;
	}

	/** The point from the item's and document's coordinates into the world's. */
	static geom.Vector33 toGlobal(geom.Vector33 point, Item item, Document4 document) {
		geom.Vector33 p = new geom.Vector33(point);
		getTransform(item, document, false).transform(p);
		return p;
	}

	/** The world point in the document's and item's coordinates. */
	static geom.Vector33 toLocal(geom.Vector33 point, Document4 document, Item item) {
		geom.Vector33 p = new geom.Vector33(point);
		getTransform(item, document, true).transform(p);
		return p;
	}
}
