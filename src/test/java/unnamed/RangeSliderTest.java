package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RangeSliderTest {

	private static RangeSlider shown(boolean dual) {
		RangeSlider slider = new RangeSlider(0, 100, 10, dual, false, false);
		slider.setSize(210, 20);
		Graphics2D g = new BufferedImage(210, 20, BufferedImage.TYPE_INT_RGB).createGraphics();
		slider.paint(g);
		g.dispose();
		return slider;
	}

	private static void press(RangeSlider slider, int x) {
		slider.mousePressed(new MouseEvent(slider, MouseEvent.MOUSE_PRESSED, 0L, 0, x, 10, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	void pressMovesValueToStep() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			RangeSlider slider = shown(false);
			assertEquals(100, slider.getValue());
			press(slider, 102);
			assertEquals(50, slider.getValue());
			press(slider, 500);
			assertEquals(100, slider.getValue());
		});
	}

	@Test
	void dualPressMovesLowerKnobOnly() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			RangeSlider slider = shown(true);
			press(slider, 102);
			assertEquals(100, slider.getValue());
		});
	}
}
