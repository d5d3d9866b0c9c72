package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class AutoHidePopupMenuTest {

	@Test
	void keyOrClickOutsideHidesMenu() throws Exception {
		Window2 window = new Window2();
		try {
			SwingUtilities.invokeAndWait(() -> {
				Component2 anchor = new Component2();
				window.add(anchor);
				window.setBounds(100, 100, 300, 200);
				window.setVisible(true);
				AutoHidePopupMenu menu = new AutoHidePopupMenu(window, anchor);
				menu.add(new JMenuItem("x"));
				menu.show(anchor, 0, 0);
				assertTrue(menu.isShowing());
				menu.eventDispatched(new KeyEvent(anchor, KeyEvent.KEY_PRESSED, 0L, 0, KeyEvent.VK_A, 'a'));
				assertFalse(menu.isShowing());
				menu.show(anchor, 0, 0);
				Point inside = menu.getLocationOnScreen();
				menu.eventDispatched(new MouseEvent(menu, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, inside.x + 1, inside.y + 1, 1, false, MouseEvent.BUTTON1));
				assertTrue(menu.isShowing());
				menu.eventDispatched(new MouseEvent(anchor, MouseEvent.MOUSE_CLICKED, 0L, 0, 1, 1, 1500, 900, 1, false, MouseEvent.BUTTON1));
				assertFalse(menu.isShowing());
			});
		} finally {
			SwingUtilities.invokeAndWait(window::dispose);
		}
	}
}
