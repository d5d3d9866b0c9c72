package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileCheckTaskTest {

	@Test
	void settingThePathListsItsProblemsForTheLogCheck(@TempDir Path dir) throws Exception {
		FileCheckTask task = new FileCheckTask();
		List<Check> checks = task.getChecks().collect(Collectors.toList());
		assertEquals(CheckType.PATH, ((CheckFactory.BoundCheck<?, ?>) checks.get(0)).type());
		List<Object> told = new ArrayList<>();
		task.addPropertyChangeListener(event -> told.add(event.getNewValue()));
		@SuppressWarnings("unchecked")
		CheckFactory.BoundCheck<FileCheckTask, Path> pathCheck = (CheckFactory.BoundCheck<FileCheckTask, Path>) checks.get(0);
		Path missing = dir.resolve("missing.tab");
		pathCheck.setter().accept(task, missing);
		// not there, and (its extension being hidden) not of the table format
		assertEquals(missing + "\n" + missing + "\n", task.getLogText());
		Path table = Files.writeString(dir.resolve("t.tab"), "a\n");
		task.setPath(table);
		assertEquals(table + "\n", task.getLogText());
		assertEquals(List.of(missing + "\n" + missing + "\n", table + "\n"), told);
	}

	@Test
	void runReadsTheTableAndStopsAtTheHiddenColumnNames(@TempDir Path dir) throws Exception {
		new App2();
		Path table = Files.writeString(dir.resolve("t.tab"),
				"code\tsub\tx\ty\tz\tcategory\tfile\tnotes\nA1\ts\t1\t2\t3\tc\tf.txt\tn\n");
		HelpInfo log = new HelpInfo();
		FileCheckTask task = new FileCheckTask(null, log);
		task.setPath(table);
		Thread closer = closeMessageBoxes();
		assertFalse(task.run());
		closer.interrupt();
		String report = log.getContent();
		assertTrue(report.contains(table.toString()));
		// the start, then each of the eight short column names missed (five are hidden, three emptied), then the status
		assertEquals(10, report.split("\n").length);
	}

	@Test
	void parseRowMakesAnItemOnlyInTheExtendedEditor() throws Exception {
		FileCheckTask task = new FileCheckTask();
		String[] row = { "A1", "sub", "1", "2", "x", "cat", "f.txt", "notes" };
		assertNull(task.parseRow(row));
		assertNull(task.parseRow(new String[] { "too", "short" }));
		Editor2.extended = true;
		try {
			SelectionSource item = task.parseRow(row);
			assertNotNull(item);
			// the subsystem is kept under a hidden key
			assertEquals("sub", item.getProperty(null));
		} finally {
			Editor2.extended = false;
		}
	}

	/** Closes the message box that a run ends with. */
	private static Thread closeMessageBoxes() {
		Thread closer = new Thread(() -> {
			while (!Thread.currentThread().isInterrupted()) {
				try {
					Thread.sleep(100);
					SwingUtilities.invokeAndWait(() -> {
						for (Window w : Window.getWindows()) {
							if (w instanceof JDialog && w.isShowing()) {
								w.dispose();
							}
						}
					});
				} catch (Exception e) {
					return;
				}
			}
		});
		closer.setDaemon(true);
		closer.start();
		return closer;
	}
}
