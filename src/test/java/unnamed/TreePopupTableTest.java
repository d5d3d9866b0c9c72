package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TreePopupTableTest {

	// a document that is also a container of the program
	static class Account extends Model implements Container2 {
		Account(String name) {
			super(Context2.getInstance());
			setName(name, false);
		}

		public String getKind() {
			return "account";
		}

		public Date getCreated() {
			return null;
		}

		public Date getModified() {
			return null;
		}
	}

	private JFrame frame;

	private TreePopupTable table(TreeModel model) {
		TreeTableModel rows = new TreeTableModel(model.rootNode(), new String[] { "name" });
		TreePopupTable table = new TreePopupTable(model, rows, rows.getColumnNames(), new PropertyMap(), false, 0,
				new PropertyMap(), new PropertyMap(), new java.util.ArrayList<>(), new PropertyMap());
		// the table's construction moved TreeModel's flag (no Marker is registered here): back to where it was
		TreeModel.setFlag(0);
		return table;
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			MenuSelectionManager.defaultManager().clearSelectedPath();
			if (frame != null)
				frame.dispose();
			TreeModel.setFlag(0);
		});
	}

	@Test
	void tableShowsTheDocumentsOfItsModelAfterEachChange() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			TreeModel model = new TreeModel(null, null, List.of(new Account("Rent")));
			TreePopupTable table = table(model);
			model.setTable(table);
			assertEquals(1, table.getRowCount());

			model.buildTree(List.of(new Account("Rent"), new Account("Food")));
			model.fireMoved(new EventContext());
			assertEquals(2, table.getRowCount());
			assertEquals("Food", table.getValueAt(1, 0));
		});
	}

	@Test
	void rightClickOnARowMakesItsDocumentTheActiveContainer() throws Exception {
		Account food = new Account("Food");
		SwingUtilities.invokeAndWait(() -> {
			TreePopupTable table = table(new TreeModel(null, null, List.of(new Account("Rent"), food)));
			frame = new JFrame();
			frame.add(new JScrollPane(table));
			frame.setSize(300, 200);
			frame.setVisible(true);
			Rectangle cell = table.getCellRect(1, 0, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK,
					cell.x + 20, cell.y + 2, 1, true, MouseEvent.BUTTON3));
			assertEquals(1, table.getSelectedRow());
			assertSame(food, Application.getActiveContainer());
		});
	}
}
