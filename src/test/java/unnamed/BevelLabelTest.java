package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BevelLabelTest {

	@Test
	void paintsShadowedRaisedBevel() throws Exception {
		BufferedImage out = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> {
			BevelLabel label = new BevelLabel(null, null);
			label.setSize(20, 20);
			label.setBordered(true);
			label.setShadowed(true);
			label.setRaised(true);
			label.setFillColor(Color.BLUE);
			Graphics2D g = out.createGraphics();
			label.paint(g);
			g.dispose();
		});
		assertEquals(Color.BLACK.getRGB(), out.getRGB(0, 0));
		assertEquals(Color.BLUE.getRGB(), out.getRGB(3, 3));
		assertEquals(Color.WHITE.getRGB(), out.getRGB(6, 6));
	}
}
