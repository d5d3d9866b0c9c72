package unnamed;

import geom.Matrix;
import geom.Matrix4;

/** An object of the scene that a task can move: it has a name, default attributes and a transform. */
public interface Document2 {

	String getName();

	/** The name shown for the object in lists. */
	default String getLabel() {
		return getName();
	}

	/** The id of the object this one was made from; -1 for an object made from none. */
	default long getSourceId() {
		return -1;
	}

	/** When the object was made, in milliseconds. */
	long getTimestamp();

	PropertyMap getDefaultAttributes();

	Matrix4 getDefaultTransform();

	/** Sets the object's transform from m and the attributes; returns the transform it has now. */
	Matrix4 applyTransform(Matrix m, PropertyMap attributes, boolean relative, boolean notify, boolean record);

	/** Sets the object's transform from m relative to its anchor; returns the transform it has now. */
	Matrix4 applyAnchorTransform(Matrix m, PropertyMap attributes, boolean notify, boolean record);

	/** The named points or settings of the object that a task can be tied to; none unless the object has some. */
	default java.util.List<FieldOption> getFieldOptions() {
		return java.util.Collections.emptyList();
	}

	/** The object's current attributes, to go back to them later. */
	default PropertyMap getState() {
		return getDefaultAttributes();
	}

	/** The name shown in the titles of dialogs opened on the object. */
	default String getDisplayName() {
		return getLabel();
	}

	/** The node that places the object in the scene: the object itself. */
	default Document2 getNode() {
		return this;
	}

	/** Where the object lies: the translation of its transform. */
	default geom.Vector33 getPosition() {
		org.jogamp.vecmath.Vector3f t = new org.jogamp.vecmath.Vector3f();
		getDefaultTransform().get(t);
		return new geom.Vector33(t);
	}

	/** The box around the object: the point where it lies, for an object without geometry. */
	default Bounds getBounds() {
		Bounds box = new Bounds();
		box.add(java.util.List.of(new geom.Point32(getPosition())));
		return box;
	}

	/** The object's properties: its attributes. */
	default PropertyMap getProperties() {
		return getDefaultAttributes();
	}

	default Matrix4 getTransform() {
		return getDefaultTransform();
	}

	default Matrix4 getMatrix() {
		return getDefaultTransform();
	}

	default Matrix4 updateTransform(Matrix m, PropertyMap attributes, boolean relative, boolean notify, boolean record) {
		return applyTransform(m, attributes, relative, notify, record);
	}

	/** applyTransform with a single-precision matrix. */
	default Matrix4 applyTransform(Matrix4 m, PropertyMap attributes, boolean relative, boolean notify, boolean record) {
		return applyTransform(new Matrix(m), attributes, relative, notify, record);
	}
}
