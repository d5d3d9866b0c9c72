package unnamed;

import java.nio.file.Path;
import java.util.List;

/** Traces one section of an item: the circle its points make in the section's plane gives a point of its axis. */
public class Tracer {
	private final FrameSet frame;
	private final List<Sample> samples;
	private final double minRadius, maxRadius;

	private Tracer(FrameSet frame, List<Sample> samples, double minRadius, double maxRadius) {
		this.frame = frame;
		this.samples = samples;
		this.minRadius = minRadius;
		this.maxRadius = maxRadius;
	}

	/** A tracer of the section's samples (in the frame's x-y plane); null with fewer than limit samples. */
	public static Tracer create(FrameSet frame, double padA, double padB, List<Sample> samples, List<Integer> indices, double gap,
			double length, Path outputDir, String name, boolean verbose, Object owner, double step, double minRadius, double maxRadius,
			int limit) {
		return samples == null || samples.size() < Math.max(3, limit) ? null : new Tracer(frame, samples, minRadius, maxRadius);
	}

	/**
	 * The axis point of the section: the centre of the circle through its samples, moved by (dx, dy); null if the circle's
	 * radius lies outside the tracer's bounds.
	 */
	public PathHit trace(double dx, double dy) {
		double[][] p = new double[samples.size()][];
		for (int i = 0; i < p.length; i++) {
			p[i] = new double[] { samples.get(i).x, samples.get(i).y, 0 };
		}
		double[] c = PlaneUtil.circleAround(p, new double[] { 0, 0, 1 });
		if (c == null || c[3] < minRadius || c[3] > maxRadius) {
			return null;
		}
		// circleAround works in its own basis of the plane; the centre's x and y are the same point
		return new PathHit(frame.toWorld(c[0] + dx, c[1] + dy, 0));
	}
}
