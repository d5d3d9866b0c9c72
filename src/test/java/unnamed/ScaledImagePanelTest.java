package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ScaledImagePanelTest {

	@Test
	void paintsImageScaledToFitKeepingItsShape() throws Exception {
		BufferedImage image = new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB);
		Graphics2D ig = image.createGraphics();
		ig.setColor(Color.RED);
		ig.fillRect(0, 0, 200, 100);
		ig.dispose();
		BufferedImage out = new BufferedImage(100, 100, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			ScaledImagePanel panel = new ScaledImagePanel(image);
			panel.setSize(100, 100);
			Graphics2D g = out.createGraphics();
			panel.paint(g);
			g.dispose();
		});
		assertEquals(Color.RED.getRGB(), out.getRGB(99, 49));
		assertNotEquals(Color.RED.getRGB(), out.getRGB(50, 51));
	}
}
