package unnamed;

import geom.Point32;
import geom.Vector3;

import java.util.ArrayList;
import java.util.List;

/**
 * What probing the surfaces of the project's items round a point found: the normal of the nearest item's plane (hit),
 * how far the point lies from that plane, and the index of that item among the project's items (see surface).
 */
public class Probe {
	public final Vector3 hit;
	public final double distance;
	public final int index;

	private Probe(Vector3 hit, double distance, int index) {
		this.hit = hit;
		this.distance = distance;
		this.index = index;
	}

	/** The items of the project, group after group. */
	private static List<FailedSource> items() {
		List<FailedSource> items = new ArrayList<>();
		if (AngleUtils.itemGroups != null) {
			for (ItemGroup2 group : AngleUtils.itemGroups) {
				items.addAll(group.getItems());
			}
		}
		return items;
	}

	/** The plane (own frame) of the project's item with the index; null if there is none. */
	public static FrameSet surface(int index) {
		List<FailedSource> items = items();
		return index >= 0 && index < items.size() ? items.get(index).getFrame(1) : null;
	}

	/**
	 * Probes the planes of the project's placed items (those with at least minCount points; locked ones only if asked;
	 * never the skipped one) whose rectangle, grown by the radius, holds the point (item coordinates, taken to the
	 * document's by the transform). The nearest plane wins; null when none does. The tolerance and the last three
	 * arguments are not used here.
	 */
	public static Probe probe(Point32 point, geom.Matrix transform, double radius, double tolerance, int minCount, FailedSource skipped,
			boolean withLocked, int mode, boolean first, boolean second) {
		geom.Vector33 p = MatrixUtil.transform(new geom.Vector33(point), transform);
		Probe best = null;
		List<FailedSource> items = items();
		for (int i = 0; i < items.size(); i++) {
			FailedSource item = items.get(i);
			FrameSet frame = item.getFrame(1);
			if (item == skipped || frame == null || (item.isLocked() && !withLocked) || item.getPoints().size() < minCount) {
				continue;
			}
			geom.Vector33 local = frame.toLocal(p);
			if (Math.abs(local.x) <= 0.5 * item.getWidth() + radius && Math.abs(local.y) <= 0.5 * item.getHeight() + radius
					&& Math.abs(local.z) <= radius && (best == null || Math.abs(local.z) < best.distance)) {
				best = new Probe(frame.getNormal(), Math.abs(local.z), i);
			}
		}
		return best;
	}
}
