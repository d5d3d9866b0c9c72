package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LauncherTaskTest {

	@Test
	void runShowsTheProgressWindowWhoseCloseButtonWaitsForTheQueues() throws Exception {
		SwingUtilities.invokeAndWait(() -> new LauncherTask().run());
		TimerSettingsFrame[] shown = new TimerSettingsFrame[1];
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof TimerSettingsFrame && w.isShowing()) {
					shown[0] = (TimerSettingsFrame) w;
				}
			}
		});
		TimerSettingsFrame frame = shown[0];
		assertNotNull(frame);
		SwingUtilities.invokeAndWait(() -> {
			frame.setPending(3, 30);
			frame.setProcessing(1, 10);
			assertFalse(frame.closeButton.isEnabled());
			assertEquals("3 (30%)", frame.pendingBar.getString());
			frame.setPending(0, 0);
			frame.setProcessing(0, 0);
			assertTrue(frame.closeButton.isEnabled());
			frame.closeButton.doClick();
			assertFalse(frame.isVisible());
			frame.dispose();
		});
	}
}
