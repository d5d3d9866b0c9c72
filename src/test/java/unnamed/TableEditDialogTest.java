package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.KeyStroke;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXTable;
import org.junit.jupiter.api.Test;

class TableEditDialogTest {

	private final Page session = new Page(Context2.getInstance(), null);
	private TableEditDialog dialog;
	private JXTable table;
	private JButton remove, add, cancel, save;

	/** A dialog on a session with a given option "P" and a user's option "U". */
	private void open() throws Exception {
		new App2();
		session.addOption(new FieldOption(ObjectType.STRUCTURE, "P", 0L, 1, 2, 3, true, "", true));
		FieldOption user = new FieldOption();
		user.setName("U");
		session.addOption(user);
		SwingUtilities.invokeAndWait(() -> {
			dialog = new TableEditDialog(session, null);
			table = ComponentSearch.find(dialog.getContentPane(), JXTable.class).get(0);
			List<JButton> buttons = ComponentSearch.find(dialog.getContentPane(), JButton.class);
			remove = buttons.get(0);
			add = buttons.get(1);
			cancel = buttons.get(buttons.size() - 2);
			save = buttons.get(buttons.size() - 1);
		});
	}

	@Test
	void addAppendsARowAndEditsItsName() throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> {
			add.doClick();
			assertEquals(3, table.getRowCount());
			assertEquals(2, table.getSelectedRow());
			assertTrue(table.isEditing());
			assertEquals(2, table.getEditingRow());
			assertEquals(OptionColumns.nameColumn.getIndex(), table.getEditingColumn());
		});
	}

	@Test
	void removeTakesOnlyARemovableRow() throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> {
			// sorted by name downwards, the view shows U above P
			table.getRowSorter().setSortKeys(List.of(new RowSorter.SortKey(0, SortOrder.DESCENDING)));
			table.setRowSelectionInterval(1, 1);
			assertFalse(remove.isEnabled());
			table.setRowSelectionInterval(0, 0);
			assertTrue(remove.isEnabled());
			remove.doClick();
			assertEquals(1, table.getRowCount());
			assertEquals(1, session.getOptionCount());
			assertEquals("P", session.getOption(0).getName());
		});
	}

	@Test
	void saveWritesTheRowsBackIntoTheSession() throws Exception {
		open();
		session.setModified(true);
		SwingUtilities.invokeAndWait(() -> {
			add.doClick();
			table.getCellEditor().cancelCellEditing();
			table.setValueAt("N", 2, OptionColumns.nameColumn.getIndex());
			table.setValueAt("Q", 0, OptionColumns.nameColumn.getIndex());
			table.setValueAt(7.0, 1, OptionColumns.XColumn.getIndex());
			save.doClick();
		});
		assertTrue(dialog.isConfirmed());
		assertFalse(dialog.isDisplayable());
		assertEquals(3, session.getOptionCount());
		assertEquals("Q", session.getOption(0).getName());
		assertEquals(7.0, session.getOption(1).getPosition(null).x);
		assertEquals("N", session.getOption(2).getName());
		assertEquals(2, ChangeEvent2.OptionTable.of(session).userDefined);
		assertFalse(session.isModified());
	}

	@Test
	void cancelAndEscapeCloseUnconfirmed() throws Exception {
		open();
		SwingUtilities.invokeAndWait(() -> {
			table.setValueAt("Q", 0, OptionColumns.nameColumn.getIndex());
			cancel.doClick();
		});
		assertFalse(dialog.isConfirmed());
		assertFalse(dialog.isDisplayable());
		assertEquals("P", session.getOption(0).getName());
		SwingUtilities.invokeAndWait(() -> {
			TableEditDialog other = new TableEditDialog(session, null);
			other.getRootPane().getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0))
					.actionPerformed(new ActionEvent(other, ActionEvent.ACTION_PERFORMED, ""));
			assertFalse(other.isConfirmed());
			assertFalse(other.isDisplayable());
		});
	}

	@Test
	void mainShowsTheDialog() throws Exception {
		TableEditDialog.main(new String[0]);
		TableEditDialog shown = null;
		for (int i = 0; i < 100 && shown == null; i++) {
			Thread.sleep(100);
			for (Window w : Window.getWindows()) {
				if (w instanceof TableEditDialog && w.isShowing()) {
					shown = (TableEditDialog) w;
				}
			}
		}
		assertTrue(shown != null);
		TableEditDialog started = shown;
		SwingUtilities.invokeAndWait(started::cancel);
	}
}
