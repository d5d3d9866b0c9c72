package unnamed;

import geom.Vector32;

import java.util.List;

/** Lists of directions. */
public final class VectorUtil {
	/** Directions closer than this (cosine) count as one when merged. */
	private static final double SAME = Math.cos(Math.toRadians(5));

	private VectorUtil() {
	}

	/** Adds the unit direction to the list unless it is there; with merge, unless one within 5 degrees either way is. */
	public static void addVector(Vector32 v, List<Vector32> list, boolean merge) {
		if (v == null || v.lengthSquared() == 0) {
			return;
		}
		Vector32 unit = new Vector32(v);
		unit.normalize();
		for (Vector32 w : list) {
			if (merge ? Math.abs(w.dot(unit)) >= SAME : w.epsilonEquals(unit, 1e-6f)) {
				return;
			}
		}
		list.add(unit);
	}

	/**
	 * Directions spread evenly over the sphere (more for a higher density), those within maxAngle of around (of any
	 * direction for none); with oneWay, one of each opposite pair.
	 */
	public static Vector32[] sphereSamples(int density, Vector32 around, double maxAngle, boolean oneWay) {
		int n = 100 * Math.max(1, density);
		List<Vector32> samples = new java.util.ArrayList<>();
		Vector32 centre = around == null ? new Vector32(0, 0, 1) : new Vector32(around);
		centre.normalize();
		for (int i = 0; i < n; i++) {
			double z = 1 - 2 * (i + 0.5) / n, r = Math.sqrt(1 - z * z), phi = i * Math.PI * (3 - Math.sqrt(5));
			Vector32 d = new Vector32((float) (r * Math.cos(phi)), (float) (r * Math.sin(phi)), (float) z);
			double cos = d.dot(centre);
			if (oneWay && cos < 0) {
				continue;
			}
			if (around == null || Math.acos(Math.max(-1, Math.min(1, cos))) <= maxAngle) {
				samples.add(d);
			}
		}
		return samples.toArray(new Vector32[0]);
	}
}
