package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FilterPanelTest {

	private final List<String> heard = new ArrayList<>();

	private final ValueListener table = new ValueListener() {
		@Override
		public void onAdded(ValueEvent e) {
			heard.add("added " + e.getValue().size());
		}

		@Override
		public void onRemoved(ValueEvent e) {
			heard.add("removed " + e.getValue());
		}
	};

	private static JButton clearButton(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton)
				return (JButton) child;
			if (child instanceof Container && clearButton((Container) child) != null)
				return clearButton((Container) child);
		}
		return null;
	}

	private static void type(FilterPanel panel, String text, int key) {
		panel.textField.setText(text);
		KeyEvent e = new KeyEvent(panel.textField, KeyEvent.KEY_RELEASED, 0, 0, key, KeyEvent.CHAR_UNDEFINED);
		for (KeyListener l : panel.textField.getKeyListeners())
			l.keyReleased(e);
	}

	@Test
	void typingAppliesTheFilterToAttachedTablesAndClearTakesItAway() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FilterPanel panel = new FilterPanel(new App2(), new String[0]);
			panel.attach(table);
			panel.attach(table);
			JButton clear = clearButton(panel);
			assertFalse(clear.isEnabled());

			type(panel, "Sav", KeyEvent.VK_V);
			assertEquals(List.of("added 1"), heard);
			assertTrue(clear.isEnabled());

			clear.doClick();
			assertEquals(List.of("added 1", "removed null"), heard);
			assertFalse(clear.isEnabled());
		});
	}

	@Test
	void emptiedFieldFiltersOnlyOnEnterAndLeavingItClearsTheFilter() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			FilterPanel panel = new FilterPanel(Context2.getInstance(), new String[0]);
			panel.attach(table);
			type(panel, "Sav", KeyEvent.VK_V);
			type(panel, " ", KeyEvent.VK_BACK_SPACE);
			assertEquals(List.of("added 1"), heard);

			for (FocusListener l : panel.textField.getFocusListeners())
				l.focusLost(new FocusEvent(panel.textField, FocusEvent.FOCUS_LOST));
			assertEquals(List.of("added 1", "removed null"), heard);
			assertFalse(clearButton(panel).isEnabled());
		});
	}
}
