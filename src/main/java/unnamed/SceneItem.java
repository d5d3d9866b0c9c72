package unnamed;

import geom.Matrix4;

/** A scene object that a ModelEvent can name as the one that changed. */
public interface SceneItem extends FieldEvent, Entity {

	long getId();

	/** The object's transform with the given properties. */
	default Matrix4 computeTransformOf(PropertyMap properties) {
		return computeMatrix(properties);
	}
}
