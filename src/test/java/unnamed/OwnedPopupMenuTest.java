package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OwnedPopupMenuTest {

	@Test
	void closingClearsOwnersMenu() throws Exception {
		DebugLog log = DebugLog.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			OwnedPopupMenu menu = new OwnedPopupMenu(log);
			log.popupMenu = menu;
			menu.setVisible(false);
			assertNull(log.popupMenu);
		});
	}
}
