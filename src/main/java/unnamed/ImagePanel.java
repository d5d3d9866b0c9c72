package unnamed;

import geom.Point2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JPanel;

/**
 * Shows an image fitted into the panel, with marked points; without an image it shows its status texts.
 * A click moves the first marker to the clicked image point and tells the panel's listener
 * (values "panel" and "point").
 */
public class ImagePanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static String flag;
	private static String reason;

	private BufferedImage image;
	private final String statusMessage;
	private final String statusDetail;
	private final Map<Integer, ImageHolder> markers = new TreeMap<>();
	private AffineTransform transform = new AffineTransform();
	private Listener listener;

	/** The panel flag the program has set, if any. */
	public static String getFlag() {
		return flag;
	}

	/** Why the panels run in their special mode, if they do. */
	public static String getReason() {
		return reason;
	}

	public ImagePanel(BufferedImage image) {
		this(image, null, null);
	}

	public ImagePanel(BufferedImage image, String statusMessage, String statusDetail) {
		this.image = image;
		this.statusMessage = statusMessage;
		this.statusDetail = statusDetail;
		MouseAdapter mouse = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				ImagePanel.this.mouseClicked(e);
			}

			@Override
			public void mouseMoved(MouseEvent e) {
				ImagePanel.this.mouseMoved(e);
			}
		};
		addMouseListener(mouse);
		addMouseMotionListener(mouse);
	}

	/** A click picks the image point under it. */
	public void mouseClicked(MouseEvent e) {
		pick(e.getX(), e.getY());
	}

	/** The panel itself does not follow the mouse; panels that draw over the image do. */
	public void mouseMoved(MouseEvent e) {
	}

	public ImagePanel(BufferedImage image, String statusMessage, String statusDetail, Color background) {
		this(image, statusMessage, statusDetail);
		setBackground(background);
	}

	public BufferedImage getImage() {
		return image;
	}

	public void setImage(BufferedImage image) {
		this.image = image;
		repaint();
	}

	/** Shows the marker's point under the given number; repaint at once when asked. */
	public void setMarker(int index, ImageHolder marker, boolean repaint) {
		markers.put(index, marker);
		if (repaint) {
			repaint();
		}
	}

	/** Same as setMarker: the marker shown under the given number. */
	public void addLayer(int index, ImageHolder marker, boolean repaint) {
		setMarker(index, marker, repaint);
	}

	/** Removes all markers. */
	public void clearLayers() {
		markers.clear();
		repaint();
	}

	public ImageHolder getMarker(int index) {
		return markers.get(index);
	}

	/** The listener told about points picked on the panel. */
	public void setPage(Listener page) {
		this.listener = page;
	}

	/** From image to panel coordinates, as last painted. */
	public AffineTransform getTransform() {
		return new AffineTransform(transform);
	}

	/** Moves the first marker to the image point under the panel point and tells the listener. */
	void pick(int x, int y) {
		if (image == null) {
			return;
		}
		Point2D p;
		try {
			p = transform.inverseTransform(new Point2D.Double(x, y), null);
		} catch (NoninvertibleTransformException e) {
			return;
		}
		Point2 point = new Point2(p.getX(), p.getY());
		ImageHolder marker = markers.get(0);
		if (marker != null) {
			marker.setPoint(point);
			repaint();
		}
		if (listener != null) {
			PropertyMap values = new PropertyMap();
			values.put("panel", this);
			values.put("point", point);
			listener.onEvent(new Event2(this, values));
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		if (image == null) {
			int y = 20;
			for (String text : new String[] { statusMessage, statusDetail }) {
				if (text != null) {
					g2.drawString(text, 10, y);
					y += 20;
				}
			}
			g2.dispose();
			return;
		}
		double scale = Math.min(getWidth() / (double) image.getWidth(), getHeight() / (double) image.getHeight());
		transform = new AffineTransform();
		transform.translate((getWidth() - image.getWidth() * scale) / 2, (getHeight() - image.getHeight() * scale) / 2);
		transform.scale(scale, scale);
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g2.drawImage(image, transform, null);
		g2.setColor(Color.RED);
		g2.setStroke(new BasicStroke(2));
		for (ImageHolder marker : markers.values()) {
			if (marker != null && marker.getPoint() != null) {
				Point2D p = transform.transform(new Point2D.Double(marker.getPoint().x, marker.getPoint().y), null);
				int px = (int) p.getX();
				int py = (int) p.getY();
				g2.drawLine(px - 8, py, px + 8, py);
				g2.drawLine(px, py - 8, px, py + 8);
			}
		}
		g2.dispose();
	}
}
