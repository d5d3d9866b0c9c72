package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class DetailDialogTest {

	@Test
	void detailsButtonExpandsAndCollapsesTheDetailText() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			DetailDialog dialog = new DetailDialog("title", "message", "the details", null);
			JScrollPane details = ComponentSearch.find(dialog.getContentPane(), JScrollPane.class).get(0);
			assertEquals("the details", ((JTextArea) details.getViewport().getView()).getText());
			JButton detailsButton = ComponentSearch.find(dialog.getContentPane(), JButton.class).get(1);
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
