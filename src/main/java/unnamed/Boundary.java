package unnamed;

import geom.Coord2;
import geom.DoublePair;

import java.util.List;

/** A patch of points in a plane: its centre, and the ends of its longest and shortest extent through the centre. */
public class Boundary {
	private final List<DoublePair> points;
	private final double cx, cy;
	/** Unit directions of the patch's long and short axes. */
	private final double[] longAxis, shortAxis;

	public Boundary(List<DoublePair> points) {
		this.points = points;
		double[][] p = new double[points.size()][];
		for (int i = 0; i < p.length; i++) {
			p[i] = new double[] { points.get(i).x, points.get(i).y, 0 };
		}
		double[][] axes = PlaneUtil.principalAxes(p);
		cx = axes[0][0];
		cy = axes[0][1];
		longAxis = axes[3];
		shortAxis = Math.abs(axes[2][2]) > 0.5 ? axes[1] : axes[2];
	}

	public Coord2 center() {
		return new Coord2(cx, cy);
	}

	/** The patch's point farthest from the centre along the direction, backwards when negative. */
	private DoublePair end(double[] axis, int sign) {
		DoublePair best = new DoublePair(cx, cy);
		double far = 0;
		for (DoublePair p : points) {
			double along = sign * ((p.x - cx) * axis[0] + (p.y - cy) * axis[1]);
			if (along > far) {
				far = along;
				best = new DoublePair(cx + sign * far * axis[0], cy + sign * far * axis[1]);
			}
		}
		return best;
	}

	public DoublePair longAxisStart() {
		return end(longAxis, -1);
	}

	public DoublePair longAxisEnd() {
		return end(longAxis, 1);
	}

	public DoublePair shortAxisStart() {
		return end(shortAxis, -1);
	}

	public DoublePair shortAxisEnd() {
		return end(shortAxis, 1);
	}
}
