package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SelectableMenuItemTest {

	@Test
	void pressTogglesTheOption() throws Exception {
		ToggleOption.DEMOLITION.setChecked(false);
		try {
			SwingUtilities.invokeAndWait(() -> {
				SelectableMenuItem item = new SelectableMenuItem(ToggleOption.DEMOLITION);
				assertFalse(item.isSelected());
				item.processMouseEvent(new MouseEvent(item, MouseEvent.MOUSE_PRESSED, 0L, 0, 2, 2, 1, false, MouseEvent.BUTTON1));
				assertTrue(ToggleOption.DEMOLITION.isChecked());
				assertTrue(item.isSelected());
			});
		} finally {
			ToggleOption.DEMOLITION.setChecked(false);
		}
	}
}
