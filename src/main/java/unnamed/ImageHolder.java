package unnamed;

import geom.Point2;

import java.awt.image.BufferedImage;

/** An image with the point marked on it. */
public class ImageHolder {

	private final BufferedImage image;
	private Point2 point;

	public ImageHolder(BufferedImage image) {
		this.image = image;
	}

	public BufferedImage getImage() {
		return image;
	}

	public Point2 getPoint() {
		return point;
	}

	public void setPoint(Point2 point) {
		this.point = point;
	}
}
