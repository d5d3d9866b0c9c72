package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class ColumnPopupTableTest {

	private final TreeNode root = new TreeNode("Accounts");
	private final TreeNode bank = new TreeNode("Bank");

	private ColumnPopupTable table() {
		root.add(bank);
		bank.add(new TreeNode("Loan"));
		bank.add(new TreeNode("Savings"));
		root.add(new TreeNode("Cash"));
		TreeTableModel model = new TreeTableModel(root, new String[] { "Name", "Balance" });
		return new ColumnPopupTable(() -> new Export(root), model, model.getColumnNames(), new PropertyMap(), false, 0,
				new PropertyMap(), new PropertyMap(), new ArrayList<>(), new PropertyMap());
	}

	private static List<Object> rows(ColumnPopupTable table) {
		List<Object> rows = new ArrayList<>();
		for (int row = 0; row < table.getRowCount(); row++)
			rows.add(table.getValueAt(row, 0));
		return rows;
	}

	@Test
	void filterShowsMatchingRowsWithTheirParentsUntilRemoved() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ColumnPopupTable table = table();
			PropertyMap data = new PropertyMap();
			data.put("filter", new CompositeFilter(new Condition(null, ComparisonOperator.O_STARTS_WITH, "Sav", ValueType.V_STRING)));
			table.onAdded(new ValueEvent(data));
			assertEquals(List.of("Bank", "Savings"), rows(table));

			table.onRemoved(new ValueEvent(null));
			assertEquals(List.of("Bank", "Cash"), rows(table));
		});
	}

	@Test
	void modelEventRefreshesRowsAndKeepsOpenRowsOpen() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ColumnPopupTable table = table();
			table.expandRow(0);
			bank.add(new TreeNode("Card"));
			table.fireMoved(new EventContext());
			assertEquals(List.of("Bank", "Loan", "Savings", "Card", "Cash"), rows(table));
			assertEquals("Card", table.getExport().getChildAt(0).getChildAt(2).toString());
		});
	}

	@Test
	void rightClickSelectsTheRowUnderThePointer() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ColumnPopupTable table = table();
			table.setSize(300, 200);
			java.awt.Rectangle cell = table.getCellRect(1, 1, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
					cell.x + 2, cell.y + 2, 1, true, MouseEvent.BUTTON3));
			assertEquals(1, table.getSelectedRow());
			assertEquals(1, table.getSelectedColumn());

			table.clearSelection();
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
					cell.x + 2, 190, 1, true, MouseEvent.BUTTON3));
			assertEquals(-1, table.getSelectedRow(), "a right-click below the rows selects none and shows no menu");
		});
	}
}
