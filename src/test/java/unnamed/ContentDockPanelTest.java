package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.gui.dock.action.actions.SimpleSelectableAction;

class ContentDockPanelTest {

	@Test
	void registersAsADockableAndItsTitleBarActionsRunWithoutAView(@TempDir Path dir) throws Exception {
		Path image = Files.createFile(dir.resolve("scan.jpg"));
		EventQueue.invokeAndWait(() -> {
			Workspace workspace = new Workspace();
			ContentDockPanel panel = new ContentDockPanel(workspace, 0, "view");
			assertSame(workspace.getDockStation(), panel.getDockParent());
			assertEquals("", panel.getTitleText(), "no view: no title");
			DockActionSource actions = panel.getLocalActionOffers();
			assertEquals(7, actions.getDockActionCount());

			((SimpleSelectableAction) actions.getDockAction(0)).setSelected(true);
			assertFalse(panel.isPinned(), "no view to pin");
			((SimpleSelectableAction) actions.getDockAction(1)).setSelected(true);
			assertFalse(panel.isLockable(), "no view to lock");
			for (int i : new int[] { 3, 4, 5, 6 }) { // show item, main action, forward, back: nothing shown
				((SimpleButtonAction) actions.getDockAction(i)).action(panel);
			}
			assertThrows(NullPointerException.class, () -> ((SimpleButtonAction) actions.getDockAction(2)).action(panel),
					"the menu is the view's");

			assertFalse(panel.showContent(true), "no archive to show");
			AppContext.getArchives().add(new Archive(image, null));
			try {
				assertThrows(NullPointerException.class, panel::show, "the archive is shown in the view, which is missing");
				assertTrue(panel.isActive());
			} finally {
				AppContext.getArchives().clear();
			}
			assertFalse(panel.loadState(null, null));
		});
	}
}
