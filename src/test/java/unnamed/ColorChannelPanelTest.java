package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ColorChannelPanelTest {
	private final ExportableItem metric = new ExportableItem("m", null, SpecKind.USER_DEFINED, "Metric", null);
	private final EditableItem site = new EditableItem("Site", new File("site.spec"));

	@AfterEach
	void clear() {
		Registry2.getInstance().remove(metric);
		Registry2.getInstance().remove(site);
		ArrowOverlay overlay = ArrowOverlay.getInstance();
		overlay.setSnapping(false);
		overlay.setConstrainedX(false);
		overlay.setConstrainedY(false);
		overlay.setConstrainedZ(false);
	}

	private static ColorChannelPanel panel() throws Exception {
		ColorChannelPanel[] made = new ColorChannelPanel[1];
		SwingUtilities.invokeAndWait(() -> made[0] = new ColorChannelPanel(new App2()));
		return made[0];
	}

	@Test
	void axisTogglesConstrainTheOverlay() throws Exception {
		ColorChannelPanel panel = panel();
		ArrowOverlay overlay = ArrowOverlay.getInstance();
		SwingUtilities.invokeAndWait(() -> {
			panel.getRedToggle().doClick();
			panel.getGreenToggle().doClick();
		});
		assertTrue(overlay.isConstrainedX());
		assertTrue(overlay.isConstrainedY());
		assertFalse(panel.getBlueToggle().isEnabled());

		overlay.setSnapping(true);
		SwingUtilities.invokeAndWait(() -> panel.getRedToggle().doClick());
		assertFalse(overlay.isConstrainedX() || overlay.isConstrainedY() || overlay.isConstrainedZ());
		assertFalse(panel.getRedToggle().isSelected() || panel.getRedToggle().isEnabled());

		overlay.setSnapping(false);
		overlay.setConstrainedZ(true);
		SwingUtilities.invokeAndWait(panel::refreshToggles);
		assertTrue(panel.getBlueToggle().isSelected());
		assertTrue(panel.getRedToggle().isEnabled());
	}

	@Test
	void comboListsVisibleSpecsAndSelectsOne() throws Exception {
		Registry2.getInstance().add(metric);
		Registry2.getInstance().add(site);
		ColorChannelPanel panel = panel();
		SwingUtilities.invokeAndWait(() -> panel.reloadItems(Context2.getInstance()));
		assertEquals(2, panel.itemCombo.getItemCount());
		assertSame(metric, panel.itemCombo.getSelectedItem());

		SwingUtilities.invokeAndWait(() -> panel.itemCombo.setSelectedItem(site));
		assertSame(site, Registry2.getState().getCurrentItem());

		site.setHidden(true);
		Context2.getInstance().fireModelEvent(new ModelEvent(ChangeType.ITEM_GROUP_MODIFIED, site));
		assertEquals(1, panel.itemCombo.getItemCount());
		site.setHidden(false);
		Context2.getInstance().fireModelEvent(new ModelEvent(ChangeType.ITEM_GROUP_MODIFIED, site));
		assertEquals(2, panel.itemCombo.getItemCount());
	}

	@Test
	void actionButtonListsTheSpecs() throws Exception {
		Registry2.getInstance().add(metric);
		ColorChannelPanel panel = panel();
		int[] listed = { -1 };
		Timer closer = new Timer(200, e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof ObjectListDialog && w.isShowing()) {
					listed[0] = ((ObjectListDialog) w).itemList.getModel().getSize();
					w.dispose();
				}
			}
		});
		closer.start();
		JButton action = (JButton) ((java.awt.Container) panel.getComponent(0)).getComponent(0);
		SwingUtilities.invokeAndWait(action::doClick);
		closer.stop();
		assertEquals(1, listed[0]);
	}
}
