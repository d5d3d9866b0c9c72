package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ImagePanel2Test {

	@Test
	void paintsImageStretchedToPanel() throws Exception {
		BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, Color.RED.getRGB());
		image.setRGB(1, 0, Color.BLUE.getRGB());
		BufferedImage out = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			ImagePanel2 panel = new ImagePanel2();
			panel.setSize(40, 30);
			panel.setImage(image);
			Graphics2D g = out.createGraphics();
			panel.paint(g);
			g.dispose();
		});
		assertEquals(Color.RED.getRGB(), out.getRGB(5, 25));
		assertEquals(Color.BLUE.getRGB(), out.getRGB(35, 25));
	}
}
