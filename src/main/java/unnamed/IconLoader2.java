package unnamed;

import geom.DoublePair;
import geom.Point2;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/** Drawing of timeline bars and labels. */
public class IconLoader2 {
	private static final int[] flags = new int[0];

	/** The drawing flags set; none here. */
	public static int[] flags() {
		return flags;
	}

	/** The image at url as an icon scaled to a square of the given size; null when there is none. */
	public static javax.swing.Icon scaled(java.net.URL url, int size) {
		if (url == null) {
			return null;
		}
		java.awt.Image image = new javax.swing.ImageIcon(url).getImage();
		return new javax.swing.ImageIcon(image.getScaledInstance(size, size, java.awt.Image.SCALE_SMOOTH));
	}

	public static javax.swing.Icon loadIcon(java.net.URL url, int size) {
		return scaled(url, size);
	}

	public static javax.swing.Icon load(java.net.URL url, int size) {
		return scaled(url, size);
	}


	/**
	 * Draws a bar when painting (paint set), and tells whether the point p0 (the mouse) lies on it.
	 * A hedged bar also gets a tick across each end.
	 */
	public static boolean drawBar(boolean paint, Point2 p0, Graphics2D g, DoublePair pos, int width, int height,
			BarStyle style, Color face, Color border, Stroke inner, Stroke outer, Composite fillComposite,
			Composite lineComposite) {
		Rectangle2D bar = new Rectangle2D.Double(pos.x, pos.y, width, height);
		if (paint && g != null) {
			Composite c = g.getComposite();
			Stroke s = g.getStroke();
			Color col = g.getColor();
			if (fillComposite != null)
				g.setComposite(fillComposite);
			g.setColor(face);
			g.fill(bar);
			g.setComposite(lineComposite != null ? lineComposite : c);
			g.setColor(border);
			if (inner != null) {
				g.setStroke(inner);
				g.draw(new Rectangle2D.Double(pos.x + 2, pos.y + 2, width - 4, height - 4));
			}
			if (outer != null)
				g.setStroke(outer);
			g.draw(bar);
			if (style == BarStyle.FILLED_AND_HEDGE) {
				double tick = height / 4.0;
				g.draw(new Line2D.Double(pos.x, pos.y - tick, pos.x, pos.y + height + tick));
				g.draw(new Line2D.Double(pos.x + width, pos.y - tick, pos.x + width, pos.y + height + tick));
			}
			g.setComposite(c);
			g.setStroke(s);
			g.setColor(col);
		}
		return p0 != null && bar.contains(p0.x, p0.y);
	}

	/** The height of the text's glyphs above the base line. */
	public static int textHeight(Graphics2D g, String text, Font font) {
		FontRenderContext frc = g.getFontRenderContext();
		return (int) Math.ceil(new TextLayout(text.isEmpty() ? " " : text, font, frc).getAscent());
	}

	/** Draws the text with its base line starting at pos; outlined, it first gets an outline of the given width and alpha. */
	public static void drawText(Graphics2D g, String text, DoublePair pos, Font font, boolean outlined, Color fill,
			Color outline, int outlineWidth, float outlineAlpha, AffineTransform transform) {
		if (text.isEmpty())
			return;
		Graphics2D g2 = (Graphics2D) g.create();
		try {
			if (transform != null)
				g2.transform(transform);
			TextLayout layout = new TextLayout(text, font, g2.getFontRenderContext());
			if (outlined) {
				java.awt.Shape shape = layout.getOutline(AffineTransform.getTranslateInstance(pos.x, pos.y));
				g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, outlineAlpha));
				g2.setColor(outline);
				g2.setStroke(new java.awt.BasicStroke(outlineWidth));
				g2.draw(shape);
				g2.setComposite(java.awt.AlphaComposite.SrcOver);
			}
			g2.setColor(fill);
			layout.draw(g2, (float) pos.x, (float) pos.y);
		} finally {
			g2.dispose();
		}
	}

	/** Draws the line between the image points in the colour, with the stroke if one is given. */
	public static void drawLine(Graphics2D g, org.jogamp.vecmath.Tuple2d from, org.jogamp.vecmath.Tuple2d to, Color color, Stroke stroke,
			java.awt.Composite composite) {
		g.setColor(color);
		if (stroke != null) {
			g.setStroke(stroke);
		}
		if (composite != null) {
			g.setComposite(composite);
		}
		g.draw(new java.awt.geom.Line2D.Double(from.x, from.y, to.x, to.y));
	}

	/** Draws the line between the points as the target shows them; with no end point, a ring round the start. */
	public static void drawLine(geom.Vector33 from, geom.Vector33 to, double width, Color color, CaptureTarget target, Graphics2D g) {
		java.awt.geom.Point2D a = from != null ? target.project(from) : null;
		if (a == null) {
			return;
		}
		Stroke old = g.getStroke();
		g.setStroke(new java.awt.BasicStroke((float) Math.max(1.0, width)));
		g.setColor(color);
		if (to == null) {
			g.draw(new java.awt.geom.Ellipse2D.Double(a.getX() - 8.0, a.getY() - 8.0, 16.0, 16.0));
		} else {
			java.awt.geom.Point2D b = target.project(to);
			if (b != null) {
				g.draw(new Line2D.Double(a, b));
			}
		}
		g.setStroke(old);
	}

	/** Draws a square marker of the given size at the point as the target shows it. */
	public static void drawMarker(geom.Vector33 point, int size, CaptureTarget target, Graphics2D g, String style, Color color, boolean filled, boolean outlined, Composite alpha) {
		java.awt.geom.Point2D at = point != null ? target.project(point) : null;
		if (at == null) {
			return;
		}
		Composite old = g.getComposite();
		if (alpha != null) {
			g.setComposite(alpha);
		}
		Rectangle2D box = new Rectangle2D.Double(at.getX() - size / 2.0, at.getY() - size / 2.0, size, size);
		if (filled) {
			g.setColor(color);
			g.fill(box);
		}
		g.setComposite(old);
		if (outlined) {
			g.setColor(Color.black);
			g.draw(box);
		}
	}

	/** Draws a square marker of the given size at the point as the target shows it, filled and outlined in the colours. */
	public static void drawMarker(geom.Vector33 point, int size, CaptureTarget target, Graphics2D g, Color fill, Color stroke, boolean filled, boolean outlined,
			Composite alpha) {
		drawMarker(point, size, target, g, (String) null, fill, filled, false, alpha);
		java.awt.geom.Point2D at = outlined && point != null ? target.project(point) : null;
		if (at != null) {
			g.setColor(stroke);
			g.draw(new Rectangle2D.Double(at.getX() - size / 2.0, at.getY() - size / 2.0, size, size));
		}
	}

	/** Draws a vertex handle: a square marker outlined in the stroke colour and filled in the fill colour. */
	public static void drawVertex(geom.Vector33 point, int size, CaptureTarget target, Graphics2D g, Color stroke, Color fill, boolean filled,
			boolean outlined, Composite alpha) {
		drawMarker(point, size, target, g, fill, stroke, filled, outlined, alpha);
	}
}
