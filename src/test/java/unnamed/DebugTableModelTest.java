package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.TableModelEvent;

import org.junit.jupiter.api.Test;

class DebugTableModelTest {

	@Test
	void editsOfEditableCellsAreStoredAnnouncedAndDumpedWhenEnabled() {
		DebugConfig config = new DebugConfig();
		config.enabled = true;
		DebugTableModel model = new DebugTableModel(config);
		assertEquals(5, model.getRowCount());
		assertEquals(5, model.getColumnCount());
		assertEquals(Integer.class, model.getColumnClass(3));
		assertEquals(Boolean.class, model.getColumnClass(4));
		assertFalse(model.isCellEditable(0, 1));
		assertTrue(model.isCellEditable(0, 2));
		List<TableModelEvent> events = new ArrayList<>();
		model.addTableModelListener(events::add);
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			model.setValueAt(42, 1, 3);
		} finally {
			System.setOut(old);
		}
		assertEquals(42, model.getValueAt(1, 3));
		assertEquals(1, events.size());
		assertEquals(1, events.get(0).getFirstRow());
		assertEquals(3, events.get(0).getColumn());
		assertTrue(out.toString().contains("42"));
		assertTrue(out.toString().lines().count() >= 7, out.toString());
	}
}
