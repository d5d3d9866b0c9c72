package unnamed;

import geom.Vector3;
import geom.Vector33;

import java.util.List;

/** The line that runs through points: their mean and their main direction, pointing from the first point to the last. */
public final class Intersector {

	private Intersector() {
	}

	/** The line as a frame (origin, z axis); null for fewer than two distinct points. */
	public static FrameSet intersect(List<?> points) {
		if (points == null || points.size() < 2) {
			return null;
		}
		double[][] p = PlaneUtil.coords(points, Integer.MAX_VALUE);
		double[][] axes = PlaneUtil.principalAxes(p);
		double[] dir = axes[3];
		double[] firstToLast = { p[p.length - 1][0] - p[0][0], p[p.length - 1][1] - p[0][1], p[p.length - 1][2] - p[0][2] };
		if (PlaneUtil.norm(firstToLast) == 0) {
			return null;
		}
		if (PlaneUtil.dot(dir, firstToLast) < 0) {
			dir = PlaneUtil.scale(dir, -1);
		}
		FrameSet line = new FrameSet();
		line.setOrigin(new Vector33(axes[0]));
		line.setAxis(new Vector3(dir[0], dir[1], dir[2]), true);
		return line;
	}
}
