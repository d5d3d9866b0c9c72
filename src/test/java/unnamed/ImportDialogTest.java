package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImportDialogTest {
	@TempDir
	Path dir;
	private Path dataDir;
	private Path folder;
	private App2 app;

	@BeforeEach
	void setUp() throws Exception {
		folder = Files.createDirectories(dir.resolve("import"));
		System.setProperty("importDirectory", folder.toString());
		dataDir = AppRegistry.getInstance().getDataDir();
		AppRegistry.getInstance().setDataDir(dir.resolve("data"));
		Files.createDirectories(dir.resolve("data/projects/p1"));
		entry("a.rec", "alpha", "A1", "p1");
		entry("b.rec", "beta", "B2", "elsewhere");
		entry("c.rec", "alphabet", "C3", "p1");
		Options document = new Options();
		document.setPath(dir.resolve("base/doc.options"));
		Registry2.setDocument(document);
		app = new App2();
	}

	@AfterEach
	void tearDown() {
		System.clearProperty("importDirectory");
		AppRegistry.getInstance().setDataDir(dataDir);
		Registry2.setDocument(null);
		StringTable.importState.loaded = false;
		StringTable.importState.path = null;
	}

	private void entry(String file, String name, String uid, String project) throws Exception {
		Files.writeString(folder.resolve(file), "name=" + name + "\nuid=" + uid + "\nproject=" + project + "\n");
	}

	@Test
	void opensOnTheImportFolderAndFiltersByProjectAndName() throws Exception {
		EventQueue.invokeAndWait(() -> {
			ImportDialog dialog = new ImportDialog(app);
			StringTable list = app.getTable();
			List<JTextField> fields = ComponentSearch.find(dialog.getContentPane(), JTextField.class);
			assertEquals(folder.toString(), fields.get(0).getText());
			assertEquals(2, list.getRowCount(), "the entry of a project not under the project root is filtered out");
			List<JCheckBox> boxes = ComponentSearch.find(dialog.getContentPane(), JCheckBox.class);
			JCheckBox nameBox = boxes.get(0), filteredBox = boxes.get(1);
			filteredBox.doClick();
			assertEquals(3, list.getRowCount());
			nameBox.doClick();
			fields.get(1).setText("alp");
			assertEquals(2, list.getRowCount());
			ComponentSearch.find(dialog.getContentPane(), JRadioButton.class).get(1).doClick(); // starts with
			fields.get(1).setText("bet");
			assertEquals(1, list.getRowCount());
			assertEquals("beta", list.getValueAt(0, TableColumns.nameColumn.index()));
			assertEquals(SyncStatus.NEW, list.getValueAt(0, TableColumns.stateColumn.index()));
			dialog.dispose();
		});
	}

	@Test
	void closingSavesTheListAndRefreshShowsWhatChangedSince() throws Exception {
		EventQueue.invokeAndWait(() -> {
			ImportDialog dialog = new ImportDialog(app);
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			assertTrue(Files.isRegularFile(folder.resolve(StringTable.LIST_FILE)));
			assertFalse(dialog.isDisplayable());
		});
		Files.setLastModifiedTime(folder.resolve("a.rec"), FileTime.fromMillis(System.currentTimeMillis() + 60000));
		Files.delete(folder.resolve("b.rec"));
		entry("d.rec", "delta", "D4", "p1");
		EventQueue.invokeAndWait(() -> {
			ImportDialog dialog = new ImportDialog(app);
			ComponentSearch.find(dialog.getContentPane(), JButton.class).get(1).doClick(); // refresh
			int[] counts = app.getTable().getStatusCounts(true);
			assertArrayEquals(new int[] { 1, 1, 1 }, counts, "d new, a changed, b gone");
			dialog.dispose();
		});
	}

	@Test
	void importCopiesTheSelectedEntriesIntoTheBaseFolder() throws Exception {
		ImportDialog[] dialog = new ImportDialog[1];
		EventQueue.invokeAndWait(() -> {
			dialog[0] = new ImportDialog(app);
			app.getTable().setValueAt(true, 0, TableColumns.selectionColumn.index());
		});
		assertTrue(dialog[0].commitAsync().get());
		assertTrue(Files.isRegularFile(dir.resolve("base/a.rec")));
		EventQueue.invokeAndWait(() -> {
			assertEquals("A1", app.getTable().getValueAt(0, TableColumns.importedIdColumn.index()));
			assertNull(app.getTable().getValueAt(0, TableColumns.stateColumn.index()));
			dialog[0].dispose();
		});
	}

	@Test
	void collapseHidesThePathAndFilterRows() throws Exception {
		EventQueue.invokeAndWait(() -> {
			ImportDialog dialog = new ImportDialog(app);
			dialog.pack();
			JTextField path = ComponentSearch.find(dialog.getContentPane(), JTextField.class).get(0);
			int height = dialog.getHeight();
			ComponentSearch.find(dialog.getContentPane(), JToggleButton.class).stream()
					.filter(b -> !(b instanceof JCheckBox) && !(b instanceof JRadioButton)).findFirst().get().doClick();
			assertFalse(path.getParent().isVisible());
			assertTrue(dialog.getHeight() < height);
			dialog.dispose();
		});
	}

	@Test
	void handleItemsImportsEachModelAsARecord() throws Exception {
		EventQueue.invokeAndWait(() -> {
			ImportDialog dialog = new ImportDialog(app);
			Model entry = new Model(Context2.getInstance());
			entry.setName("survey", false);
			dialog.handleItems(List.of(entry));
			assertTrue(Files.isRegularFile(dir.resolve("base/survey")));
			assertNotNull(Application.getInstance().getRecords().find(dir.resolve("base/survey")));
			dialog.dispose();
		});
	}

	@Test
	void theFolderButtonChoosesTheImportFolder() throws Exception {
		System.clearProperty("importDirectory");
		Path chosen = Files.createDirectories(dir.resolve("other"));
		EventQueue.invokeAndWait(() -> {
			ImportDialog dialog = new ImportDialog(app);
			Timer approve = new Timer(300, e -> {
				for (Window window : Window.getWindows()) {
					for (JFileChooser chooser : ComponentSearch.find(window, JFileChooser.class)) {
						chooser.setSelectedFile(chosen.toFile());
						chooser.approveSelection();
					}
				}
			});
			approve.start();
			try {
				ComponentSearch.find(dialog.getContentPane(), JButton.class).get(0).doClick();
			} finally {
				approve.stop();
			}
			assertEquals(chosen.toAbsolutePath(), AppRegistry.getInstance().getImportPath());
			java.util.prefs.Preferences.userNodeForPackage(AppRegistry.class).remove("importDirectory");
			dialog.dispose();
		});
	}
}
