package app.stitch;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.opencv.core.KeyPoint;
import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

/**
 * Helpers shared by the stitching classes: image downscaling, key point files and the override switch.
 */
public class StitchUtils
{
	/** System property that, when set, names an override state (forces recomputation, other executable). */
	public static final String OVERRIDE_PROPERTY = "app.stitch.override";

	public static String getOverride()
	{
		return System.getProperty(OVERRIDE_PROPERTY);
	}

	/** The image shrunk by the given factor (1 or less: the image itself). */
	public static Mat downscale(Mat img, int scaleFactor)
	{
		if (scaleFactor <= 1) {
			return img;
		}
		Mat out = new Mat();
		Imgproc.resize(img, out, new Size(img.cols() / scaleFactor, img.rows() / scaleFactor), 0, 0, Imgproc.INTER_AREA);
		return out;
	}

	/** Reads key points written by writeKeyPoints: one per line, x y size angle response octave classId. */
	public static MatOfKeyPoint readKeyPoints(String path)
	{
		List<KeyPoint> points = new ArrayList<>();
		try {
			for (String line : Files.readAllLines(Paths.get(path))) {
				String[] v = line.trim().split("\\s+");
				if (v.length < 7) {
					continue;
				}
				points.add(new KeyPoint(Float.parseFloat(v[0]), Float.parseFloat(v[1]), Float.parseFloat(v[2]),
						Float.parseFloat(v[3]), Float.parseFloat(v[4]), Integer.parseInt(v[5]), Integer.parseInt(v[6])));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		MatOfKeyPoint result = new MatOfKeyPoint();
		result.fromList(points);
		return result;
	}

	public static void writeKeyPoints(String path, MatOfKeyPoint keyPoints)
	{
		List<String> lines = new ArrayList<>();
		for (KeyPoint k : keyPoints.toArray()) {
			lines.add(k.pt.x + " " + k.pt.y + " " + k.size + " " + k.angle + " " + k.response + " " + k.octave + " " + k.class_id);
		}
		try {
			Files.write(Paths.get(path), lines);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
