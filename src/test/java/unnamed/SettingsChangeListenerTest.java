package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SettingsChangeListenerTest {

	@Test
	void aChangeSetsTheFramesButtonsByItsQueues() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TimerSettingsFrame frame = new TimerSettingsFrame(null);
			JSpinner spinner = new JSpinner();
			spinner.addChangeListener(new SettingsChangeListener(frame));

			frame.closeButton.setEnabled(false);
			spinner.setValue(1);
			assertTrue(frame.closeButton.isEnabled());

			frame.setPending(2, 40);
			frame.closeButton.setEnabled(true);
			spinner.setValue(2);
			assertFalse(frame.closeButton.isEnabled());
			frame.dispose();
		});
	}
}
