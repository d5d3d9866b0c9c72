package unnamed;

import geom.Point2;

import java.util.ArrayList;
import java.util.List;

/** Points on circles. */
public class CirclePoints {

	/** n points evenly spread on the unit circle, counter-clockwise from (1, 0). */
	public static List<Point2> unitCircle(int n) {
		List<Point2> points = new ArrayList<>(n);
		for (int i = 0; i < n; i++) {
			double angle = 2 * Math.PI * i / n;
			points.add(new Point2(Math.cos(angle), Math.sin(angle)));
		}
		return points;
	}
}
