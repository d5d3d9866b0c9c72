package unnamed;

import geom.Matrix4;
import geom.Vector3;

import java.util.List;

/** Something drawn from a row of points: its points and the direction at one of them. */
public interface PointSource {

	/** The points (Point32) of the named kind, moved by transform if one is given. */
	List getPoints(String kind, Matrix4 transform);

	/** The direction of the named kind from the point at index to the next one. */
	Vector3 getDirection(String kind, int index, Matrix4 transform);
}
