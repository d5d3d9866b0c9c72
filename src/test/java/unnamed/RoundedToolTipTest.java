package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JToolTip;

import org.junit.jupiter.api.Test;

class RoundedToolTipTest {

	@Test
	void paintsARoundedBlueBoxWithRoomAroundTheText() {
		JButton button = new JButton("b");
		button.setToolTipText("tip");
		RoundedToolTip tip = new RoundedToolTip();
		tip.setComponent(button);
		tip.setTipText("tip");
		JToolTip plain = new JToolTip();
		plain.setComponent(button);
		plain.setTipText("tip");
		assertEquals(plain.getPreferredSize().width + 50, tip.getPreferredSize().width);
		assertEquals(plain.getPreferredSize().height + 20, tip.getPreferredSize().height);
		assertFalse(tip.isOpaque());

		tip.setSize(tip.getPreferredSize());
		BufferedImage img = new BufferedImage(tip.getWidth(), tip.getHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		tip.paintComponent(g);
		g.dispose();
		assertEquals(0, img.getRGB(0, 0) >>> 24, "corner stays clear");
		assertEquals(0xFF66A2D6, img.getRGB(tip.getWidth() - 12, tip.getHeight() / 2 + 6));
	}
}
