package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ItemPropertiesPanelTest {

	@Test
	void mainOpensTheEmptyPanelInAWindow() throws Exception {
		SwingUtilities.invokeAndWait(() -> new ItemPropertiesPanel.StartupTask().run());
		JFrame frame = null;
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && f instanceof JFrame && ((JFrame) f).getContentPane() instanceof ItemPropertiesPanel) {
				frame = (JFrame) f;
			}
		}
		assertTrue(frame != null);
		assertEquals(0, frame.getContentPane().getComponentCount());
		JFrame shown = frame;
		SwingUtilities.invokeAndWait(shown::dispose);
	}
}
