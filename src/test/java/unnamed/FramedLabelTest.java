package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FramedLabelTest {

	@Test
	void paintsFrameInFillColor() throws Exception {
		BufferedImage out = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			FramedLabel label = new FramedLabel(null, "", Color.GREEN, 0, 14, 14);
			label.setSize(label.getPreferredSize());
			label.setBordered(true);
			Graphics2D g = out.createGraphics();
			label.paint(g);
			g.dispose();
		});
		assertEquals(Color.LIGHT_GRAY.getRGB(), out.getRGB(1, 0));
		assertEquals(Color.GREEN.getRGB(), out.getRGB(5, 5));
	}
}
