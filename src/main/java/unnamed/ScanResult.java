package unnamed;

import java.awt.Dimension;
import java.awt.image.BufferedImage;

/**
 * A rendered image pair (image and its second, post-processed image) with the status the render ended in; or a scan
 * that a scan file lists, at its pose.
 */
public class ScanResult {
	private BufferedImage image;
	private String pose;
	private final BufferedImage size;
	private final Dimension dimension;
	private final PublishResult status;

	public ScanResult(BufferedImage image, BufferedImage size, Dimension dimension, PublishResult status) {
		this.image = image;
		this.size = size;
		this.dimension = dimension;
		this.status = status;
	}

	/** A scan of a scan file, at the given pose (its position as "x y z"). */
	public ScanResult(String pose) {
		this(null, null, null, PublishResult.SUCCESS);
		this.pose = pose;
	}

	public String getPose() {
		return pose;
	}

	public static ScanResult ofStatus(PublishResult status) {
		return new ScanResult(null, null, null, status);
	}

	public static ScanResult of(PublishResult status) {
		return ofStatus(status);
	}

	public ScanResult withStatus(PublishResult status) {
		return new ScanResult(image, size, dimension, status);
	}

	public ScanResult withResult(PublishResult status) {
		return withStatus(status);
	}

	public boolean isOk() {
		return status == PublishResult.SUCCESS;
	}

	public boolean isReady() {
		return isOk();
	}

	public PublishResult getStatus() {
		return status;
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	/** The second image of the pair, the one post-processing writes. */
	public BufferedImage getSize() {
		return size;
	}

	public Dimension getDimension() {
		if (dimension != null) {
			return dimension;
		}
		return image == null ? new Dimension() : new Dimension(image.getWidth(), image.getHeight());
	}

	/** Ended well and holds an image. */
	public boolean isValid() {
		return isOk() && image != null;
	}
}
