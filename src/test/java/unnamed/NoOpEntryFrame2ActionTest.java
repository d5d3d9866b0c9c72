package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class NoOpEntryFrame2ActionTest {

	@Test
	void theHelpButtonOfTheEntryWindowChangesNothing() throws Exception {
		EventQueue.invokeAndWait(() -> {
			AppState state = new AppState();
			EntryFrame2 frame = new EntryFrame2(new AppController(), state);
			try {
				JButton help = ComponentSearch.find(frame.getContentPane(), JButton.class).stream()
						.filter(b -> Arrays.stream(b.getActionListeners()).anyMatch(l -> l instanceof NoOpEntryFrame2Action))
						.findFirst().orElse(null);
				assertNotNull(help);
				help.doClick();
				assertTrue(frame.isVisible());
				assertTrue(state.getEntries().isEmpty());
			} finally {
				frame.dispose();
			}
		});
	}
}
