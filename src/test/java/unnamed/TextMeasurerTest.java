package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class TextMeasurerTest {

	@Test
	void measuresTextInTheContextsFont() {
		Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB).createGraphics();
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 20));
		TextMeasurer m = new TextMeasurer(g);
		double w = g.getFont().getStringBounds("WWW", g.getFontRenderContext()).getWidth();
		assertEquals(w, m.getTextWidth("WWW"), 1e-9);
		assertTrue(m.getTextWidth("WWW") > m.getTextWidth("W"));
		assertEquals(g.getFontMetrics().getHeight(), m.getTextHeight("W"), 2.0);
		g.dispose();
	}
}
