package unnamed;

import geom.Coordinate;
import geom.Vector33;

import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javafx.util.Pair;

/**
 * A candidate cylinder fit of the points around a seed frame (its z axis the first guess of the cylinder's axis): the fit
 * (the axis' two ends and the radius) and the points within the tolerance of its surface; no fit when too few of the
 * points lie on it. The points seen along the axis can go to images, the points on it to text dumps.
 */
public class Candidate {
	/** The share of the points that must lie on a fit's surface. */
	private static final double MIN_SHARE = 0.8;

	private final FrameSet frame;
	private final String prefix;
	private final double extentA, extentB, gridStep, margin;
	private final List<FileEntry2> points;
	private boolean flag;
	private double tolerance = 0.01;
	private Path outputPath;
	private double itemWidth = -1;
	private Coordinate center;
	private final String[] images = new String[2];
	private final String[] dumps = new String[2];
	private Pair<Vector33[], Double> fit;
	private List<FileEntry2> inliers;

	public Candidate(FrameSet frame, String prefix, double extentA, double extentB, double gridStep, double margin, List<FileEntry2> points) {
		this.frame = new FrameSet(frame);
		this.prefix = prefix;
		this.extentA = extentA;
		this.extentB = extentB;
		this.gridStep = gridStep;
		this.margin = margin;
		this.points = points;
	}

	/** Whether the fit logs what it finds. */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	/** The step and angle of the search, the tolerance (gap) of the surface, the output folder, a known width and the centre. */
	public void configure(double step, double gap, double angle, Path outputPath, double itemWidth, Coordinate center) {
		this.tolerance = gap;
		this.outputPath = outputPath;
		this.itemWidth = itemWidth;
		this.center = center;
	}

	public void setCenter(Coordinate center) {
		this.center = center;
	}

	public Coordinate getCenter() {
		return center;
	}

	/** The file an image of the points seen along the axis goes to: 0 all points, 1 those on the fit. */
	public void setImage(String file, int which) {
		images[which] = file;
	}

	/** The file the points go to as text: 0 all points, 1 those on the fit. */
	public void setDump(String file, int which) {
		dumps[which] = file;
	}

	/**
	 * Fits the cylinder. It stands when at least the share MIN_SHARE of the points lie within the tolerance of its surface,
	 * its radius lies between extentA and extentB (and near a known width) and it is no wider than the searched box.
	 */
	public void solve() {
		fit = null;
		inliers = null;
		if (points == null || points.size() < 3) {
			return;
		}
		double[][] p = PlaneUtil.coords(points, 1500);
		double[] f = PlaneUtil.fitCylinder(p, new double[] { frame.axis().x, frame.axis().y, frame.axis().z });
		if (f == null) {
			return;
		}
		double r = f[4];
		double[] axis = { f[0], f[1], f[2] }, c = { f[5], f[6], f[7] };
		List<FileEntry2> on = new ArrayList<>();
		double low = Double.POSITIVE_INFINITY, high = Double.NEGATIVE_INFINITY;
		for (FileEntry2 e : points) {
			double[] d = { e.getX() - c[0], e.getY() - c[1], e.getZ() - c[2] };
			double along = PlaneUtil.dot(d, axis);
			double across = PlaneUtil.norm(PlaneUtil.add(d, PlaneUtil.scale(axis, -along)));
			if (Math.abs(across - r) <= tolerance) {
				on.add(e);
				low = Math.min(low, along);
				high = Math.max(high, along);
			}
		}
		boolean widthFits = itemWidth <= 0 || Math.abs(r - itemWidth) <= margin;
		if (on.size() < MIN_SHARE * points.size() || r < extentA || r > extentB || !widthFits || high <= low) {
			log("no fit: r=" + r + " on " + on.size() + "/" + points.size());
			return;
		}
		inliers = on;
		fit = new Pair<>(new Vector33[] { new Vector33(c[0] + low * axis[0], c[1] + low * axis[1], c[2] + low * axis[2]),
				new Vector33(c[0] + high * axis[0], c[1] + high * axis[1], c[2] + high * axis[2]) }, r);
		log("fit: r=" + r + " on " + on.size() + "/" + points.size());
		write(0, points, axis, c);
		write(1, on, axis, c);
	}

	private void log(String text) {
		if (flag) {
			Log.logger.debug(prefix + " " + text);
		}
	}

	/** Writes the image and the dump asked for: the points seen along the axis, one grid step a pixel. */
	private void write(int which, List<FileEntry2> list, double[] axis, double[] c) {
		if (dumps[which] != null) {
			StringBuilder text = new StringBuilder();
			list.forEach(e -> text.append(e.getX()).append(' ').append(e.getY()).append(' ').append(e.getZ()).append('\n'));
			try {
				java.nio.file.Files.writeString(java.nio.file.Paths.get(dumps[which]), text);
			} catch (java.io.IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}
		if (images[which] != null) {
			double[][] basis = PlaneUtil.basis(axis);
			int size = (int) Math.ceil(2 * extentB / gridStep) + 1;
			BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
			for (FileEntry2 e : list) {
				double[] d = { e.getX() - c[0], e.getY() - c[1], e.getZ() - c[2] };
				int x = (int) ((PlaneUtil.dot(d, basis[0]) + extentB) / gridStep), y = (int) ((PlaneUtil.dot(d, basis[1]) + extentB) / gridStep);
				if (x >= 0 && y >= 0 && x < size && y < size) {
					image.setRGB(x, size - 1 - y, 0xffffff);
				}
			}
			ImageUtil.write(image, images[which], ImageFormat.JPG);
		}
	}

	/** The fit: the axis' start and end, and the radius; null if none stands. */
	public Pair<Vector33[], Double> getFit() {
		return fit;
	}

	/** The points on the fit's surface; null without a fit. */
	public List<FileEntry2> getInliers() {
		return inliers;
	}
}
