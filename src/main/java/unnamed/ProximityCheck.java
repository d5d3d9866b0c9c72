package unnamed;

import geom.Vector3;
import geom.Vector33;

/** Whether two cylinders can be joined by an arc. */
public class ProximityCheck {

	/**
	 * Two cylinders (an end, the axis, the radius and the length of each) can be joined when their axes are not parallel
	 * and pass within the tolerance of each other, where they meet lies beyond an end of each, no farther than the
	 * tolerance, both radii are at least minRadius and they differ by at most aspect times the larger.
	 */
	public static boolean canConnect(Vector33 endA, Vector33 endB, Vector3 axisA, Vector3 axisB, double radiusA, double radiusB,
			double lengthA, double lengthB, double tolerance, double aspect, double minRadius) {
		if (Math.min(radiusA, radiusB) < minRadius || Math.abs(radiusA - radiusB) > aspect * Math.max(radiusA, radiusB)) {
			return false;
		}
		Vector33 meet = AngleUtil2.intersectLines(endA, axisA, endB, axisB, false);
		if (meet == null) {
			return false;
		}
		Vector33 onA = AngleUtil2.projectToLine(meet, new geom.Point32(endA), axisA, false);
		Vector33 onB = AngleUtil2.projectToLine(meet, new geom.Point32(endB), axisB, false);
		if (onA.distance(onB) > tolerance) {
			return false;
		}
		return beyondEnd(endA, axisA, lengthA, meet, tolerance) && beyondEnd(endB, axisB, lengthB, meet, tolerance);
	}

	/** Whether the point lies on the axis beyond the segment from end (length long), within the tolerance of it. */
	private static boolean beyondEnd(Vector33 end, Vector3 axis, double length, Vector33 point, double tolerance) {
		double along = AngleUtil2.dot(AngleUtil2.between(end, point), axis) / axis.length();
		return along < 0 ? -along <= tolerance : along > length && along - length <= tolerance;
	}
}
