package unnamed;

import geom.Point2;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/** A click on the scan dialog's preview moves the centre marker there and turns the view to that column of the panorama. */
class MouseHandler extends MouseAdapter {

	final ScanDialog owner;
	private final BufferedImage image;

	MouseHandler(ScanDialog owner, BufferedImage image) {
		this.owner = owner;
		this.image = image;
	}

	@Override
	public void mouseClicked(MouseEvent event) {
		ImagePanel panel = (ImagePanel) event.getSource();
		if (owner.imageOverlay == null || panel.getImage() == null) {
			return;
		}
		Point2D p;
		try {
			p = panel.getTransform().inverseTransform(new Point2D.Double(event.getX(), event.getY()), null);
		} catch (NoninvertibleTransformException e) {
			return;
		}
		double scale = image.getWidth() / (double) panel.getImage().getWidth();
		double x = Math.max(0, Math.min(image.getWidth(), p.getX() * scale));
		double y = Math.max(0, Math.min(image.getHeight(), p.getY() * scale));
		owner.imageOverlay.setCenter(new Point2(x, y));
		owner.rotation = 2 * Math.PI * x / image.getWidth();
		panel.repaint();
	}
}
