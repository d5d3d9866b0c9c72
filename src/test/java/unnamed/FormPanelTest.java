package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.Window;


import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import geom.Vector33;

class FormPanelTest {

	@Test
	void formShowsItsPositionAndTable() throws Exception {
		EventQueue.invokeAndWait(() -> {
			FormPanel form = new FormPanel();
			PositionPanel position = ComponentSearch.find(form, PositionPanel.class).get(0);
			Vector33 shown = position.getPosition();
			assertEquals(500480.123, shown.x, 1e-9);
			assertEquals(600879.345, shown.y, 1e-9);
			assertEquals(7000.678, shown.z, 1e-9);
			JTable table = ComponentSearch.find(form, JTable.class).get(0);
			assertEquals(4, table.getRowCount());
			assertEquals(5, table.getColumnCount());
			assertEquals(40, table.getColumnModel().getColumn(4).getMaxWidth());
		});
	}

	@Test
	void mainOpensTheForm() throws Exception {
		FormPanel.main(new String[0]);
		EventQueue.invokeAndWait(() -> {
		});
		boolean shown = false;
		for (Window w : Window.getWindows()) {
			if (w instanceof JFrame && w.isVisible() && ((JFrame) w).getContentPane() instanceof FormPanel) {
				shown = true;
				w.dispose();
			}
		}
		assertTrue(shown);
	}
}
