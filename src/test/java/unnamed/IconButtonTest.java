package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

class IconButtonTest {

	@Test
	void iconButtonShowsTheScaledIconAndALargerRolloverIcon() {
		IconButton button = new IconButton("", "icons/test.png", 32, "open");
		assertEquals(32, button.getIcon().getIconWidth());
		assertEquals(38, button.getRolloverIcon().getIconWidth());
		assertEquals("open", button.getToolTipText());
		assertSame(MainFrame3.emptyBorder, button.getBorder());
		assertFalse(button.isContentAreaFilled());
	}
}
