package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ObjectListDialogTest {
	@TempDir
	Path dir;

	private final ExportableItem metric = new ExportableItem("m", null, SpecKind.USER_DEFINED, "Metric", null);
	private EditableItem site;

	@AfterEach
	void clear() {
		Registry2.getInstance().remove(metric);
		Registry2.getInstance().remove(site);
	}

	@Test
	void openingSpecsSavesAndSelectsThem() throws Exception {
		ObjectListDialog[] made = new ObjectListDialog[1];
		// with a style set and no specs yet, the list is empty
		ControlPanel.setStyleName("dark");
		try {
			SwingUtilities.invokeAndWait(() -> made[0] = new ObjectListDialog(null, "Specs", false));
			assertEquals(0, made[0].itemList.getModel().getSize());
			SwingUtilities.invokeAndWait(made[0]::dispose);
		} finally {
			ControlPanel.setStyleName(null);
		}
		site = new EditableItem("Site", dir.resolve("site.spec").toFile());
		Registry2.getInstance().add(metric);
		Registry2.getInstance().add(site);
		SwingUtilities.invokeAndWait(() -> made[0] = new ObjectListDialog(null, "Specs", false));
		ObjectListDialog dialog = made[0];
		assertEquals(2, dialog.itemList.getModel().getSize());
		assertSame(metric, dialog.itemList.getSelectedValue());

		SwingUtilities.invokeAndWait(() -> {
			dialog.itemList.setSelectedValue(site, false);
			dialog.openItem(site);
		});
		assertTrue(Files.readString(site.getFile().toPath()).contains("Site"));
		assertTrue(Registry2.getCurrentProject().getDocument().getSpecs().contains(site));
		assertSame(site, Registry2.getState().getCurrentItem());

		SwingUtilities.invokeAndWait(() -> {
			dialog.itemList.setSelectedValue(metric, false);
			dialog.itemList.dispatchEvent(new MouseEvent(dialog.itemList, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
		});
		assertSame(metric, Registry2.getState().getCurrentItem());
		SwingUtilities.invokeAndWait(dialog::dispose);
	}
}
