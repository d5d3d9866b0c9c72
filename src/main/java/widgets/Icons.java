package widgets;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.PaintContext;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** Loads the widgets' icons and sets how widgets are painted. */
public final class Icons {

	private Icons() {
	}

	/** The image file as an icon of the size (square); a file that cannot be read gives an empty icon. */
	public static IconImage load(Path file, int size, Object owner) {
		BufferedImage icon = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		try {
			BufferedImage image = ImageIO.read(file.toFile());
			if (image != null) {
				Graphics2D g = icon.createGraphics();
				g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
				g.drawImage(image.getScaledInstance(size, size, Image.SCALE_SMOOTH), 0, 0, null);
				g.dispose();
			}
		} catch (IOException e) {
			// an empty icon
		}
		return new IconImage(icon);
	}

	/** A paint that is the first one while the condition holds, else the second. */
	public static Paint conditional(Paint whenTrue, Paint whenFalse, BooleanSupplier condition) {
		return new Paint() {
			private Paint current() {
				return condition.getAsBoolean() ? whenTrue : whenFalse;
			}

			@Override
			public PaintContext createContext(ColorModel cm, Rectangle deviceBounds, Rectangle2D userBounds,
					AffineTransform xform, RenderingHints hints) {
				return current().createContext(cm, deviceBounds, userBounds, xform, hints);
			}

			@Override
			public int getTransparency() {
				return current().getTransparency();
			}
		};
	}

	public static void setPaint(Button button, Paint paint) {
		button.paint = paint;
		button.repaint();
	}

	public static void setHoverPaint(Button button, Paint paint) {
		button.hoverPaint = paint;
		button.repaint();
	}

	public static void setColor(Panel panel, Color color) {
		panel.setForeground(color);
	}
}
