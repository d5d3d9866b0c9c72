package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class SelectionTableTest {

	@Test
	void rowsFollowTheGroupSelectionSelectsTheItemAndTheCountedColumnCountsAccesses() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ItemGroup2 group = new ItemGroup2(Context2.getInstance(), null, item -> true);
			FailedSource first = new FailedSource();
			FailedSource second = new FailedSource();
			second.name = "B";
			group.onEvent(new ModelEvent(ChangeType.ITEM_ADDED, first));
			// the counted column is the one named labels[0]: hidden, so the column with the empty name
			TreeTableModel model = new TreeTableModel(group.getRoot(), new String[] { "name", "", "kind" });
			SelectionTable table = new SelectionTable(group, model, new PropertyMap(), false, 0, new PropertyMap(),
					new PropertyMap(), new ArrayList<>(), new PropertyMap());
			group.setTable(table);
			assertEquals(1, table.getRowCount());
			group.onEvent(new ModelEvent(ChangeType.ITEM_ADDED, second));
			assertEquals(2, table.getRowCount());
			assertEquals("B", table.getValueAt(1, 0));

			table.changeSelection(1, 1, false, false);
			assertSame(second, Application.getInstance().getSelectedNode());

			second.invalidate();
			table.mousePressed(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
			assertEquals(1, second.getAccessCount());
			assertNotNull(second.getLastAccess());
			assertFalse(second.hasAction());

			group.onEvent(new ModelEvent(ChangeType.ITEM_DELETED, first));
			assertEquals(1, table.getRowCount());
			assertEquals(1, table.getExport().getChildCount());
		});
	}

	@Test
	void selectionChangeIsHandedOnceToTheOtherRegisteredHandlers() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			ItemGroup2 group = new ItemGroup2(Context2.getInstance(), null, item -> true);
			TreeTableModel model = new TreeTableModel(group.getRoot(), new String[] { "name" });
			SelectionTable first = new SelectionTable(group, model, null, false, 0, null, null, null, null);
			SelectionTable second = new SelectionTable(group, model, null, false, 0, null, null, null, null);
			List<ChangeEvent> heard = new ArrayList<>();
			EventHandler listener = heard::add;
			Registry2 registry = Registry2.getInstance();
			for (Object entry : List.of(first, second, listener))
				registry.register(entry);
			try {
				ChangeEvent change = new ChangeEvent(this, EventType.SELECTION_CHANGED);
				first.onEvent(change);
				first.onEvent(new ChangeEvent(this, EventType.FULL_LIST));
				assertEquals(List.of(change), heard);
			} finally {
				for (Object entry : List.of(first, second, listener))
					registry.remove(entry);
			}
		});
	}
}
