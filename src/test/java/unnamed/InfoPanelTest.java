package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InfoPanelTest {

	/** The panel's content after one event, with a marker label put in first. */
	private static int rowsAfter(InfoPanel panel, ModelEvent event) throws Exception {
		int[] count = new int[1];
		SwingUtilities.invokeAndWait(() -> {
			JPanel content = (JPanel) panel.getComponent(0);
			content.add(new JLabel("marker"));
			panel.onModelEvent(event);
			count[0] = content.getComponentCount();
			content.removeAll();
		});
		return count[0];
	}

	@Test
	void modelChangesRebuildThePanelButNotFinishedMoves() throws Exception {
		InfoPanel[] made = new InfoPanel[1];
		SwingUtilities.invokeAndWait(() -> made[0] = new InfoPanel(null, null, new ViewContext()));
		InfoPanel panel = made[0];

		assertEquals(0, rowsAfter(panel, new ModelEvent(ChangeType.NAME_MODIFIED, null)));
		assertEquals(0, rowsAfter(panel, new ModelEvent(ChangeType.MATRIX_MODIFIED, null, false, false)));
		assertEquals(1, rowsAfter(panel, new ModelEvent(ChangeType.MATRIX_MODIFIED, null, false, true)));
		assertEquals(1, rowsAfter(panel, new ModelEvent(ChangeType.ITEM_ADDED, null)));
	}
}
