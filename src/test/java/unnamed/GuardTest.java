package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JTable;

import org.jogamp.vecmath.Point3d;
import org.junit.jupiter.api.Test;

class GuardTest {

	@Test
	void routeRecordsFillTheTableAndOkCloses() throws Exception {
		EventQueue.invokeAndWait(() -> {
			Preset route = new Preset("route");
			route.getRecords().add(new RouteRecord(7, new Point3d(1, 2, 3), Math.PI, "N", 65000L, "first"));
			route.getRecords().add(new RouteRecord(8, new Point3d(4, 5, 6), Math.PI / 2, "E", 1000L, "second"));
			Guard guard = new Guard(new AppController(), route);
			JTable table = ComponentSearch.find(guard.getContentPane(), JTable.class).get(0);
			assertEquals(2, table.getRowCount());
			assertEquals(7, table.getValueAt(0, 0));
			assertEquals(3.0, table.getValueAt(0, 3));
			assertEquals(180.0, (Double) table.getValueAt(0, 4), 1e-9);
			assertEquals(90.0, (Double) table.getValueAt(1, 4), 1e-9);
			assertEquals(DialogUtils.formatDuration(65000L), table.getValueAt(0, 6));
			assertEquals("second", table.getValueAt(1, 7));
			assertFalse(table.isCellEditable(0, 0));
			guard.setVisible(true);
			ComponentSearch.find(guard.getContentPane(), JButton.class).stream()
					.filter(b -> b.getClass() == JButton.class).findFirst().get().doClick();
			assertFalse(guard.isVisible());
			guard.dispose();
		});
	}

	@Test
	void mainOpensItsWindow() throws Exception {
		Guard.main(new String[0]);
		EventQueue.invokeAndWait(() -> {
		});
		Guard shown = null;
		for (Window w : Window.getWindows()) {
			if (w instanceof Guard && w.isVisible()) {
				shown = (Guard) w;
			}
		}
		assertNotNull(shown);
		assertTrue(shown.getItems().isEmpty());
		shown.dispose();
	}
}
