/*
 * Holds one frame's downscaled image together with the keypoints and descriptors a Feature2D
 * detector found in it, plus an optional frame index, scale, transform and offsets. Instances are
 * filled in one of three ways: by detecting directly, by reading three files from disk, or by
 * loadOrCompute. loadOrCompute reads the cached files when all three exist, and otherwise detects
 * features and writes the files back. reset clears every field before each fill, so no data from
 * an earlier frame survives. The file names come from format patterns in the strings table built
 * by the static initializer.
 */
package app.stitch;

import static org.opencv.imgcodecs.Imgcodecs.IMREAD_UNCHANGED;
import static org.opencv.imgcodecs.Imgcodecs.imread;
import static org.opencv.imgcodecs.Imgcodecs.imwrite;

import java.nio.file.Files;
import java.nio.file.Path;

import org.opencv.core.Mat;
import org.opencv.core.MatOfKeyPoint;
import org.opencv.features2d.Feature2D;

import unnamed.Log;

/**
 * Helper class storing cached image features
 */
public class FeatureCache
{
	/**
	 * A value of -1 means not set yet; the loaders that know the frame assign it after reset.
	 */
	int frame = -1;
	double scale = -1;
	Mat image = null;
	double[] transform = null;
	
	Mat descriptors = new Mat();
	MatOfKeyPoint keyPoints = new MatOfKeyPoint();
	
	double[] offsets = null;
	
	/**
	 * New Mat and MatOfKeyPoint objects replace the old ones rather than clearing them, so a
	 * caller still holding an earlier reference keeps its data.
	 */
	private void reset()
	{
		frame = -1;
		scale = -1;
		image = null;
		transform = null;
		descriptors = new Mat();
		keyPoints = new MatOfKeyPoint();
		offsets = null;
	}
	
	/**
	 * Detection runs on the downscaled copy, so keypoint coordinates are in that copy's pixel
	 * space, not in img's; frame stays at -1 until the caller sets it.
	 */
	public void compute(Mat img, Feature2D f2d, int scaleFactor)
	{
		reset();
		
		image = StitchUtils.downscale(img, scaleFactor);
		f2d.detectAndCompute(image, new Mat(), keyPoints, descriptors);
	}

	FeatureCache() { }
	
	FeatureCache(Mat image, Mat descriptors, MatOfKeyPoint keyPoints)
	{
		this.image = image;
		this.descriptors = descriptors;
		this.keyPoints = keyPoints;
	}
	
	FeatureCache(int frame, double scale, Mat image, Mat descriptors, MatOfKeyPoint keyPoints,
						double[] transform, double[] offsets)
	{
		this.frame = frame;
		this.scale = scale;
		this.image = image;
		this.transform = transform;
		this.descriptors = descriptors;
		this.keyPoints = keyPoints;
		this.offsets = offsets;
	}
	
	FeatureCache(int frame, Path keyPointsFile, Path descriptorsFile, Path imageFile)
	{
		loadFromFiles(frame, keyPointsFile, descriptorsFile, imageFile);
	}
	
	FeatureCache(Path dir, String name, int frame, Mat img, int scaleFactor, Feature2D f2d)
	{
		loadOrCompute(dir, name, frame, img, scaleFactor, f2d);
	}
	
	/**
	 * Unlike compute, this uses img as given without downscaling, and it stores the caller's
	 * frameSums array as the transform.
	 */
	FeatureCache(Mat img, Feature2D f2d, int frame, double scale, double[] frameSums)
	{
		this.frame = frame;
		this.scale = scale;
		this.image = img;
		this.transform = frameSums;
		
		f2d.detectAndCompute(image, new Mat(), keyPoints, descriptors);
	}
	
	private void loadOrCompute(Path dir, String name, int frame, Mat img, int scaleFactor, Feature2D f2d)
	{
		// The override is read before loading: when it is set, a complete cached set is still
		// loaded, but it is then replaced by a fresh computation and overwritten on disk.
		boolean needRecompute = StitchUtils.getOverride() != null;
		reset();
		
		Path keyPointsFile = dir.resolve(String.format(strings[1], name, frame));
		Path descriptorsFile = dir.resolve(String.format(strings[2], name, frame));
		Path imageFile = dir.resolve(String.format(strings[4], name, frame));
		
		// All three files must exist; if any one is missing, everything is rebuilt from img even
		// when the others are present.
		if (Files.exists(keyPointsFile) && 
			Files.exists(descriptorsFile) && 
			Files.exists(imageFile)) {
			
			loadFromFiles(frame, keyPointsFile, descriptorsFile, imageFile);
			if (!needRecompute) {
				return;
			}
		}
		
		compute(img, f2d, scaleFactor);
		// compute() resets all fields, so the frame is set afterwards
		this.frame = frame;
		
		saveToFiles(keyPointsFile, descriptorsFile, imageFile);
		Log.LOGGER.info(strings[3] + frame + strings[0] + name);
	}
	
	private void loadFromFiles(int frame, Path keyPointsFile, Path descriptorsFile, Path imageFile)
	{
		reset();
		
		this.frame = frame;
		// IMREAD_UNCHANGED keeps the stored depth and channel count, which matters for descriptors
		// that were saved as an image.
		image = imread(imageFile.toString(), IMREAD_UNCHANGED);
		descriptors = imread(descriptorsFile.toString(), IMREAD_UNCHANGED);
		keyPoints = StitchUtils.readKeyPoints(keyPointsFile.toString());
	}
	
	/**
	 * Writes to the same three paths that loadFromFiles reads, so a later loadOrCompute with the
	 * same dir, name and frame finds them.
	 */
	private void saveToFiles(Path keyPointsFile, Path descriptorsFile, Path imageFile)
	{
		StitchUtils.writeKeyPoints(keyPointsFile.toString(), keyPoints);
		imwrite(descriptorsFile.toString(), descriptors);
		imwrite(imageFile.toString(), image);
	}
	
	void setOffsets(double[] offsets)
	{
		this.offsets = offsets;
	}
	
	// Utils
	
	/**
	 * Saves the underlying image to disk
	 * 
	 * @param dir prefix of the file path
	 * @param formatString filename pattern, formatted with the frame number
	 */
	void saveImage(String dir, String formatString)
	{
		// dir is joined to the name by plain concatenation, so it needs its own trailing
		// separator.
		imwrite(dir + String.format(formatString, frame), image);
	}
	
	int area()
	{
		// size(0) is rows and size(1) is columns, so a 480x640 image gives 307200.
		return image.size(0) * image.size(1);
	}

	private static final String[] strings;
	static {
		// Each chunk's characters are XORed with key ^ mask, where the mask cycles through seven
		// values by character index. The character right after a chunk gives the next chunk's
		// length. After the first block, a second block with its own key and starting length is
		// read, and then the loop stops.
		String[] decoded = new String[5];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u001a';
		int pos = -1;
		int key = 117;
		boolean secondPart = false;
		
		while (pos + 1 < dataLength) {
			++pos;
			char[] buffer = data.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 110;
						break;
					case 1:
						mask = 50;
						break;
					case 2:
						mask = 96;
						break;
					case 3:
						mask = 112;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 115;
						break;
					default:
						mask = 109;
						break;
				}
				buffer[i] = (char) (buffer[i] ^ (key ^ mask));
				++i;
			}
			while (i < buffer.length);
			
			decoded[count++] = new String(buffer).intern();
			
			pos += chunkLength;
			if (pos < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			
			if (secondPart) {
				break;
			}
			
			// The remaining entries come from a second block with its own key
			data = "";
			dataLength = "".length();
			chunkLength = '&';
			pos = -1;
			key = 62;
			secondPart = true;
		}
		
		strings = decoded;
	}
}
