package unnamed;

import geom.Vector3;
import geom.Vector33;

import java.util.List;

/**
 * Fits of point data: planes and lines (principal axes of the points) and cylinders (the axis direction whose circle
 * fit of the points, seen along it, lies closest to them).
 */
public final class PlaneUtil {
	/** At most this many points go into a cylinder fit; more are thinned evenly. */
	private static final int MAX_FIT_POINTS = 1500;

	private PlaneUtil() {
	}

	/** The coordinates of points given as FileEntry2s or double tuples, thinned to at most max. */
	static double[][] coords(List<?> points, int max) {
		int step = Math.max(1, (points.size() + max - 1) / max);
		double[][] p = new double[(points.size() + step - 1) / step][];
		for (int i = 0, j = 0; i < points.size(); i += step, j++) {
			Object o = points.get(i);
			if (o instanceof FileEntry2) {
				FileEntry2 e = (FileEntry2) o;
				p[j] = new double[] { e.getX(), e.getY(), e.getZ() };
			} else {
				org.jogamp.vecmath.Tuple3d t = (org.jogamp.vecmath.Tuple3d) o;
				p[j] = new double[] { t.x, t.y, t.z };
			}
		}
		return p;
	}

	/** The mean of the points and their principal axes, the axis of least spread first: {mean, minor, middle, major}. */
	static double[][] principalAxes(double[][] p) {
		double[] mean = new double[3];
		for (double[] q : p) {
			for (int k = 0; k < 3; k++) {
				mean[k] += q[k] / p.length;
			}
		}
		double[][] c = new double[3][3];
		for (double[] q : p) {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					c[i][j] += (q[i] - mean[i]) * (q[j] - mean[j]);
				}
			}
		}
		double[][] v = { { 1, 0, 0 }, { 0, 1, 0 }, { 0, 0, 1 } };
		for (int sweep = 0; sweep < 50; sweep++) { // Jacobi rotations
			for (int a = 0; a < 2; a++) {
				for (int b = a + 1; b < 3; b++) {
					if (Math.abs(c[a][b]) < 1e-15) {
						continue;
					}
					double theta = 0.5 * Math.atan2(2 * c[a][b], c[b][b] - c[a][a]);
					double cs = Math.cos(theta), sn = Math.sin(theta);
					for (int k = 0; k < 3; k++) {
						double ka = c[k][a], kb = c[k][b];
						c[k][a] = cs * ka - sn * kb;
						c[k][b] = sn * ka + cs * kb;
					}
					for (int k = 0; k < 3; k++) {
						double ak = c[a][k], bk = c[b][k];
						c[a][k] = cs * ak - sn * bk;
						c[b][k] = sn * ak + cs * bk;
					}
					for (int k = 0; k < 3; k++) {
						double ka = v[k][a], kb = v[k][b];
						v[k][a] = cs * ka - sn * kb;
						v[k][b] = sn * ka + cs * kb;
					}
				}
			}
		}
		Integer[] order = { 0, 1, 2 };
		java.util.Arrays.sort(order, (x, y) -> Double.compare(c[x][x], c[y][y]));
		double[][] result = new double[4][];
		result[0] = mean;
		for (int i = 0; i < 3; i++) {
			int col = order[i];
			result[i + 1] = new double[] { v[0][col], v[1][col], v[2][col] };
		}
		return result;
	}

	/** Two unit vectors square to the unit axis and to each other. */
	static double[][] basis(double[] axis) {
		double[] helper = Math.abs(axis[0]) < 0.9 ? new double[] { 1, 0, 0 } : new double[] { 0, 1, 0 };
		double[] e1 = normalize(cross(axis, helper));
		return new double[][] { e1, cross(axis, e1) };
	}

	/**
	 * The circle the points make seen along the unit axis: {centre x, y, z (a point of the axis), radius, rms distance of the
	 * points from the circle}; null for fewer than three points or points on a line.
	 */
	static double[] circleAround(double[][] p, double[] axis) {
		if (p.length < 3) {
			return null;
		}
		double[][] e = basis(axis);
		double[] m = new double[3];
		for (double[] q : p) {
			for (int k = 0; k < 3; k++) {
				m[k] += q[k] / p.length;
			}
		}
		double[][] a = new double[3][4];
		double[] u = new double[p.length], w = new double[p.length];
		for (int i = 0; i < p.length; i++) {
			double[] d = { p[i][0] - m[0], p[i][1] - m[1], p[i][2] - m[2] };
			u[i] = dot(d, e[0]);
			w[i] = dot(d, e[1]);
			double[] row = { u[i], w[i], 1, -(u[i] * u[i] + w[i] * w[i]) };
			for (int r = 0; r < 3; r++) {
				for (int c = 0; c < 4; c++) {
					a[r][c] += row[r] * row[c];
				}
			}
		}
		double[] s = solve(a);
		if (s == null) {
			return null;
		}
		double cu = -s[0] / 2, cw = -s[1] / 2, r2 = cu * cu + cw * cw - s[2];
		if (r2 <= 0) {
			return null;
		}
		double r = Math.sqrt(r2), sum = 0;
		for (int i = 0; i < p.length; i++) {
			double d = Math.hypot(u[i] - cu, w[i] - cw) - r;
			sum += d * d;
		}
		return new double[] { m[0] + cu * e[0][0] + cw * e[1][0], m[1] + cu * e[0][1] + cw * e[1][1], m[2] + cu * e[0][2] + cw * e[1][2], r,
				Math.sqrt(sum / p.length) };
	}

	/**
	 * The cylinder that fits the points best: the axis direction (searched over all directions, the guess among them, then
	 * refined) whose circle lies closest to the points. {axis x, y, z, 0, radius, centre x, y, z, rms}; null if none fits.
	 */
	static double[] fitCylinder(double[][] p, double[] guess) {
		double[] best = null, bestAxis = null;
		geom.Vector32[] directions = VectorUtil.sphereSamples(8, null, Math.PI, true); // 400 over the upper half sphere
		for (int i = -1; i < directions.length; i++) {
			double[] axis;
			if (i < 0) {
				if (guess == null || norm(guess) == 0) {
					continue;
				}
				axis = normalize(guess);
			} else {
				axis = normalize(new double[] { directions[i].x, directions[i].y, directions[i].z });
			}
			double[] c = circleAround(p, axis);
			if (c != null && (best == null || c[4] < best[4])) {
				best = c;
				bestAxis = axis;
			}
		}
		if (best == null) {
			return null;
		}
		for (double step = Math.toRadians(4); step > Math.toRadians(0.005);) {
			boolean moved = false;
			double[][] e = basis(bestAxis);
			for (double[] dir : new double[][] { e[0], e[1], scale(e[0], -1), scale(e[1], -1) }) {
				double[] axis = normalize(add(scale(bestAxis, Math.cos(step)), scale(dir, Math.sin(step))));
				double[] c = circleAround(p, axis);
				if (c != null && c[4] < best[4]) {
					best = c;
					bestAxis = axis;
					moved = true;
				}
			}
			if (!moved) {
				step /= 2;
			}
		}
		return new double[] { bestAxis[0], bestAxis[1], bestAxis[2], 0, best[3], best[0], best[1], best[2], best[4] };
	}

	/**
	 * The cylinder fit of the points near the line from low to high (within twice halfWidth of it, between its ends), the
	 * line's direction as the first guess: error and parameters {axis x, y, z, 0, radius, centre x, y, z}; null if none.
	 */
	public static Resources fit(Vector33 low, Vector33 high, double halfWidth, List<?> points, boolean verbose) {
		double[] axis = { high.x - low.x, high.y - low.y, high.z - low.z };
		double length = norm(axis);
		if (length == 0 || points.isEmpty()) {
			return null;
		}
		axis = normalize(axis);
		java.util.List<double[]> near = new java.util.ArrayList<>();
		for (double[] q : coords(points, Integer.MAX_VALUE)) {
			double[] d = { q[0] - low.x, q[1] - low.y, q[2] - low.z };
			double along = dot(d, axis);
			if (along >= 0 && along <= length && norm(add(d, scale(axis, -along))) <= 2 * halfWidth) {
				near.add(q);
			}
		}
		double[] f = fitCylinder(coords(near, MAX_FIT_POINTS), axis);
		if (verbose && f != null) {
			Log.logger.debug("cylinder fit: " + java.util.Arrays.toString(f));
		}
		return f == null ? null : new Resources(Cylinder.class.getSimpleName(), f[8], java.util.Arrays.copyOf(f, 8));
	}

	/** The axis of a cylinder fit's parameters. */
	public static Vector3 normal(double[] params) {
		return new Vector3(params[0], params[1], params[2]);
	}

	static double[] solve(double[][] a) { // Gaussian elimination of a 3x4 augmented matrix
		for (int c = 0; c < 3; c++) {
			int pivot = c;
			for (int r = c + 1; r < 3; r++) {
				if (Math.abs(a[r][c]) > Math.abs(a[pivot][c])) {
					pivot = r;
				}
			}
			if (Math.abs(a[pivot][c]) < 1e-18) {
				return null;
			}
			double[] t = a[c];
			a[c] = a[pivot];
			a[pivot] = t;
			for (int r = 0; r < 3; r++) {
				if (r != c) {
					double f = a[r][c] / a[c][c];
					for (int k = c; k < 4; k++) {
						a[r][k] -= f * a[c][k];
					}
				}
			}
		}
		return new double[] { a[0][3] / a[0][0], a[1][3] / a[1][1], a[2][3] / a[2][2] };
	}

	static double dot(double[] a, double[] b) {
		return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
	}

	static double[] cross(double[] a, double[] b) {
		return new double[] { a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0] };
	}

	static double norm(double[] a) {
		return Math.sqrt(dot(a, a));
	}

	static double[] normalize(double[] a) {
		return scale(a, 1 / norm(a));
	}

	static double[] scale(double[] a, double f) {
		return new double[] { a[0] * f, a[1] * f, a[2] * f };
	}

	static double[] add(double[] a, double[] b) {
		return new double[] { a[0] + b[0], a[1] + b[1], a[2] + b[2] };
	}
}
