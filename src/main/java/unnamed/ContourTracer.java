package unnamed;

import geom.DoublePair;
import geom.Point32;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * Traces an outline in an image of an item seen square on: the image's centre is the frame's origin, its x axis runs
 * along the frame's x axis and its up along the frame's y axis, each pixel the given size in metres. From the centre
 * it walks out along 64 rays and takes on each the first pixel whose brightness (0 to 1) lies on the other side of the
 * threshold than the centre's; the points found are in world coordinates.
 */
public class ContourTracer {
	private static final int RAYS = 64;

	/** The outline within the box of the size (width, height) round the centre. */
	public static List<Point32> traceBox(BufferedImage image, double metersPerPixel, FrameSet frame, double threshold, Object mask, DoublePair size,
			Object hint) {
		List<Point32> found = new ArrayList<>();
		for (int i = 0; i < RAYS; i++) {
			double angle = 2.0 * Math.PI * i / RAYS;
			double c = Math.cos(angle);
			double s = Math.sin(angle);
			double reach = Math.min(Math.abs(c) < 1e-12 ? Double.POSITIVE_INFINITY : 0.5 * size.x / Math.abs(c),
					Math.abs(s) < 1e-12 ? Double.POSITIVE_INFINITY : 0.5 * size.y / Math.abs(s));
			walk(image, metersPerPixel, frame, threshold, c, s, reach, found);
		}
		return found;
	}

	/** The outline within the circle of the radius round the centre. */
	public static List<Point32> traceCircle(BufferedImage image, double metersPerPixel, FrameSet frame, double threshold, Object mask, double radius,
			int first) {
		List<Point32> found = new ArrayList<>();
		for (int i = 0; i < RAYS; i++) {
			double angle = 2.0 * Math.PI * (i + first) / RAYS;
			walk(image, metersPerPixel, frame, threshold, Math.cos(angle), Math.sin(angle), radius, found);
		}
		return found;
	}

	private static double brightness(BufferedImage image, int x, int y) {
		int rgb = image.getRGB(x, y);
		return (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / (3.0 * 255.0);
	}

	private static void walk(BufferedImage image, double metersPerPixel, FrameSet frame, double threshold, double c, double s, double reach,
			List<Point32> found) {
		double cx = 0.5 * image.getWidth();
		double cy = 0.5 * image.getHeight();
		boolean inside = brightness(image, (int) cx, (int) cy) >= threshold;
		for (double r = 1.0; r * metersPerPixel <= reach; r += 1.0) {
			int x = (int) Math.floor(cx + r * c);
			int y = (int) Math.floor(cy - r * s);
			if (x < 0 || y < 0 || x >= image.getWidth() || y >= image.getHeight()) {
				return;
			}
			if ((brightness(image, x, y) >= threshold) != inside) {
				found.add(new Point32(frame.pointAt(r * c * metersPerPixel, r * s * metersPerPixel, 0.0)));
				return;
			}
		}
	}
}
