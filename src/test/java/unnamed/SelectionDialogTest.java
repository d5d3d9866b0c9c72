package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javafx.util.Pair;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SelectionDialogTest {

	@Test
	void listsTheItemsMarksTheChosenOneAndConfirmsANewChoice() throws Exception {
		Model model = new Model(Context2.getInstance());
		Pair<Object, Object> first = new Pair<>("p1", "first");
		Pair<Object, Object> second = new Pair<>("p2", "second");
		model.getItems().add(first);
		model.getItems().add(second);
		model.select(second);
		SwingUtilities.invokeAndWait(() -> {
			SelectionDialog dialog = new SelectionDialog(model, null);
			javax.swing.JTable table = ComponentSearch.find(dialog.getContentPane(), javax.swing.JTable.class).get(0);
			assertEquals(2, table.getRowCount());
			assertEquals(1, table.getSelectedRow());
			assertEquals(Boolean.TRUE, table.getValueAt(1, ColumnId.activeColumn.getIndex()));
			assertEquals("first", table.getValueAt(0, ColumnId.nameColumn.getIndex()));
			table.setRowSelectionInterval(0, 0);
			List<JButton> buttons = ComponentSearch.find(dialog.getContentPane(), JButton.class);
			buttons.get(buttons.size() - 1).doClick();
			assertTrue(dialog.isConfirmed());
			assertFalse(dialog.isDisplayable());
			assertSame(first, model.getSelection());
		});
	}

	@Test
	void cancelKeepsTheChoice() throws Exception {
		Model model = new Model(Context2.getInstance());
		Pair<Object, Object> only = new Pair<>("p1", "only");
		model.getItems().add(only);
		SwingUtilities.invokeAndWait(() -> {
			SelectionDialog dialog = new SelectionDialog(model, null);
			javax.swing.JTable table = ComponentSearch.find(dialog.getContentPane(), javax.swing.JTable.class).get(0);
			assertEquals(-1, table.getSelectedRow());
			table.setRowSelectionInterval(0, 0);
			List<JButton> buttons = ComponentSearch.find(dialog.getContentPane(), JButton.class);
			buttons.get(buttons.size() - 2).doClick();
			assertFalse(dialog.isConfirmed());
			assertNull(model.getSelection());
		});
	}
}
