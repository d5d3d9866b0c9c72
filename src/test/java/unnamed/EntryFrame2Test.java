package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.EventQueue;
import java.awt.Window;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class EntryFrame2Test {

	static EntryFrame2 shownFrame() {
		for (Window w : Window.getWindows()) {
			if (w instanceof EntryFrame2 && w.isShowing()) {
				return (EntryFrame2) w;
			}
		}
		return null;
	}

	@Test
	void mainOpensTheEntryWindowWhoseCloseButtonHidesIt() throws Exception {
		EntryFrame2.main(new String[0]);
		EventQueue.invokeAndWait(() -> {
			EntryFrame2 frame = shownFrame();
			assertNotNull(frame);
			try {
				assertEquals(1, ComponentSearch.find(frame.getContentPane(), JTextField.class).size());
				// date, save, close and help buttons
				List<JButton> buttons = ComponentSearch.find(frame.getContentPane(), JButton.class);
				assertEquals(4, buttons.size());
				buttons.get(2).doClick();
				assertFalse(frame.isVisible());
				assertEquals(0, frame.store.getEntries().size());

				// saving without picking a date keeps the entry's own date
				ComponentSearch.find(frame.getContentPane(), JTextField.class).get(0).setText("call back");
				buttons.get(1).doClick();
				assertEquals("call back", frame.store.getEntries().get(0).getText());
			} finally {
				frame.dispose();
			}
		});
	}
}
