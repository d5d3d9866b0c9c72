package app.stitch;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Scalar;
import org.opencv.features2d.ORB;
import org.opencv.imgproc.Imgproc;

class FeatureCacheTest {

	@Test
	void computeDownscalesTheImageFindsFeaturesAndSavesIt(@TempDir Path dir) {
		nu.pattern.OpenCV.loadLocally();
		Mat img = new Mat(400, 600, CvType.CV_8UC1, new Scalar(0));
		for (int i = 0; i < 12; i++) {
			Imgproc.rectangle(img, new Point(20 + i * 45, 30 + (i % 4) * 80), new Point(50 + i * 45, 70 + (i % 4) * 80), new Scalar(255), -1);
		}
		FeatureCache cache = new FeatureCache();
		cache.compute(img, ORB.create(), 2);
		assertEquals(300, cache.image.cols());
		assertEquals(200, cache.image.rows());
		assertEquals(300 * 200, cache.area());
		assertFalse(cache.keyPoints.empty());
		assertEquals(cache.keyPoints.rows(), cache.descriptors.rows());
		cache.saveImage(dir.toString() + "/", "frame%d.png");
		assertTrue(Files.exists(dir.resolve("frame-1.png")));
	}
}
