package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;

import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ToggleBarPanelTest {

	@Test
	void holdsThreeToggles() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ToggleBarPanel panel = new ToggleBarPanel(null, null);
			Container inner = (Container) panel.getComponent(0);
			assertEquals(3, inner.getComponentCount());
			JToggleButton first = (JToggleButton) inner.getComponent(0);
			first.doClick();
			assertEquals(true, first.isSelected());
		});
	}
}
