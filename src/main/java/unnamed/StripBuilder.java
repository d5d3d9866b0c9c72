package unnamed;

import geom.ColorVector;
import geom.Point32;
import geom.Vector32;

import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineStripArray;

/** Builds the geometry of view cones: the fan of a cone and its outline. */
public class StripBuilder {

	/**
	 * The points of a cone's cross fan: the apex, then the points of an arc of the given half angle around the axis,
	 * in the plane of axis and side, at the given length; the apex again at the end when closed. Null for no axis.
	 */
	public static Point32[] buildCone(Point32 apex, boolean closed, Vector32 axis, Vector32 side, float halfAngle,
			float length, int steps) {
		if (axis.lengthSquared() == 0.0f || side.lengthSquared() == 0.0f || steps < 1) {
			return null;
		}
		Vector32 a = new Vector32(axis);
		a.normalize();
		Vector32 s = new Vector32(side);
		s.normalize();
		Point32[] points = new Point32[steps + 2 + (closed ? 1 : 0)];
		points[0] = new Point32(apex);
		for (int i = 0; i <= steps; i++) {
			double angle = -halfAngle + 2.0 * halfAngle * i / steps;
			float c = (float) (Math.cos(angle) * length);
			float n = (float) (Math.sin(angle) * length);
			points[i + 1] = new Point32(apex.x + c * a.x + n * s.x, apex.y + c * a.y + n * s.y, apex.z + c * a.z + n * s.z);
		}
		if (closed) {
			points[points.length - 1] = new Point32(apex);
		}
		return points;
	}

	/** A line through the points, closed back to the first when asked, in the colour. */
	public static GeometryArray buildOutline(Point32[] points, boolean closed, ColorVector color, float width) {
		int count = points.length + (closed ? 1 : 0);
		LineStripArray strip = new LineStripArray(count, GeometryArray.COORDINATES | GeometryArray.COLOR_3, new int[] { count });
		for (int i = 0; i < count; i++) {
			strip.setCoordinate(i, points[i % points.length]);
			strip.setColor(i, color);
		}
		return strip;
	}
}
