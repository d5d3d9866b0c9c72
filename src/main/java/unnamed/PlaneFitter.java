package unnamed;

import geom.Vector3;
import geom.Vector33;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The plane through the points nearest to a point: its normal (the direction in which they spread least). */
public class PlaneFitter {
	public Vector3 normal;

	/** The plane of the count points nearest the origin within the radius; null with fewer than three. */
	public static PlaneFitter fit(Vector33 origin, Options options, int count, double radius, List<FileEntry2> points) {
		List<FileEntry2> near = new ArrayList<>();
		for (FileEntry2 p : points) {
			if (origin.distance(p.position()) <= radius) {
				near.add(p);
			}
		}
		near.sort(Comparator.comparingDouble(p -> origin.distance(p.position())));
		if (near.size() < 3) {
			return null;
		}
		double[] n = PlaneUtil.principalAxes(PlaneUtil.coords(near.subList(0, Math.min(count, near.size())), Integer.MAX_VALUE))[1];
		PlaneFitter fit = new PlaneFitter();
		fit.normal = new Vector3(n[0], n[1], n[2]);
		return fit;
	}
}
