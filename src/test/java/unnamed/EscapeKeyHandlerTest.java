package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class EscapeKeyHandlerTest {

	@Test
	void escapeClosesThePickerOtherKeysLeaveItOpen() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			PickerDialog picker = new PickerDialog();
			picker.setSize(100, 80);
			picker.setVisible(true);
			EscapeKeyHandler handler = new EscapeKeyHandler(picker);

			handler.handleKey(new KeyEvent(picker, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_A, 'a'));
			assertTrue(picker.isVisible());

			handler.handleKey(new KeyEvent(picker, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
			assertFalse(picker.isVisible());
			assertFalse(picker.isDisplayable());
		});
	}
}
