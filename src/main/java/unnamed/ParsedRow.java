package unnamed;

import geom.Vector32;

import org.jogamp.vecmath.Matrix4d;
import org.jogamp.vecmath.Point2d;
import org.jogamp.vecmath.Tuple2d;
import org.jogamp.vecmath.Vector3d;

/**
 * A row of an import file: a tag (its equipment) found in an image, as the box of four corners (pixels) it covers
 * there, with its status, extra equipment and item path.
 */
public class ParsedRow {
	private String filename;
	private String index;
	private final double[] x = { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
	private final double[] y = { Double.NaN, Double.NaN, Double.NaN, Double.NaN };
	private String status;
	private String equipment;
	private String extraEquipment;
	private String path;

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public void setX(int corner, String value) {
		x[corner] = Double.parseDouble(value);
	}

	public void setY(int corner, String value) {
		y[corner] = Double.parseDouble(value);
	}

	public Point2d getCorner(int corner) {
		return new Point2d(x[corner], y[corner]);
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getEquipment() {
		return equipment;
	}

	public void setEquipment(String equipment) {
		this.equipment = equipment;
	}

	public String getExtraEquipment() {
		return extraEquipment;
	}

	public void setExtraEquipment(String extraEquipment) {
		this.extraEquipment = extraEquipment;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** The tag the row places: its equipment. */
	public String getTagName() {
		return equipment;
	}

	/**
	 * The box's footprint in the asset's image, an equirectangular panorama as wide and high as the image bounds: its
	 * area, and the direction in the scene from the asset through the box's centre (with placeAtCenter: through the
	 * image's centre).
	 */
	public FileReport.Measure createMeasure(boolean placeAtCenter, Archive asset, Bounds image) {
		Point2d[] corners = { getCorner(0), getCorner(1), getCorner(2), getCorner(3) };
		double u = image.getWidth() / 2;
		double v = image.getHeight() / 2;
		if (!placeAtCenter) {
			u = (x[0] + x[1] + x[2] + x[3]) / 4;
			v = (y[0] + y[1] + y[2] + y[3]) / 4;
		}
		double azimuth = u / image.getWidth() * 2 * Math.PI - Math.PI;
		double elevation = Math.PI / 2 - v / image.getHeight() * Math.PI;
		Vector3d direction = new Vector3d(Math.sin(azimuth) * Math.cos(elevation), Math.sin(elevation),
				-Math.cos(azimuth) * Math.cos(elevation));
		Matrix4d pose = asset.getTransform();
		pose.transform(direction);
		return new FileReport.Measure(area(corners), new Vector32(direction));
	}

	/** The area of the polygon the corners make, in order; NaN when one is missing. */
	static double area(Tuple2d[] corners) {
		double twice = 0;
		for (int i = 0; i < corners.length; i++) {
			Tuple2d a = corners[i];
			Tuple2d b = corners[(i + 1) % corners.length];
			twice += a.x * b.y - b.x * a.y;
		}
		return Math.abs(twice) / 2;
	}
}
