package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DetailDialogTest {

	private static void collect(Component c, Class<?> type, List<Component> found) {
		if (type.isInstance(c)) {
			found.add(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, found);
			}
		}
	}

	@Test
	void detailsButtonExpandsAndCollapsesTheDetailText() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DetailDialog dialog = new DetailDialog("title", "message", "the details", null);
			List<Component> scrolls = new ArrayList<>();
			collect(dialog.getContentPane(), JScrollPane.class, scrolls);
			JScrollPane details = (JScrollPane) scrolls.get(0);
			assertEquals("the details", ((JTextArea) details.getViewport().getView()).getText());
			List<Component> buttons = new ArrayList<>();
			collect(dialog.getContentPane(), JButton.class, buttons);
			JButton detailsButton = (JButton) buttons.get(1);
			assertFalse(details.isVisible());
			detailsButton.doClick();
			assertTrue(details.isVisible());
			assertEquals(DetailDialog.expandedSize, dialog.getMinimumSize());
			detailsButton.doClick();
			assertFalse(details.isVisible());
			dialog.dispose();
		});
	}
}
