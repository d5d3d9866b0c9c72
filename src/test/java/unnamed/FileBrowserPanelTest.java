package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileBrowserPanelTest {

	@TempDir
	Path dir;

	private FileBrowserPanel panel() throws Exception {
		FileBrowserPanel[] panel = new FileBrowserPanel[1];
		SwingUtilities.invokeAndWait(
				() -> panel[0] = new FileBrowserPanel(new Workspace(), new bibliothek.util.Path("files"), new PropertyMap()));
		return panel[0];
	}

	/** Runs the task, which opens a modal dialog, and hands the dialog's file chooser to the answer once it shows. */
	private static void answerChooser(Runnable task, java.util.function.Consumer<JFileChooser> answer) throws Exception {
		Timer timer = new Timer(200, null);
		timer.addActionListener(e -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JFileChooser chooser = find((JDialog) w);
					if (chooser != null) {
						timer.stop();
						answer.accept(chooser);
					}
				}
			}
		});
		timer.start();
		SwingUtilities.invokeAndWait(task);
	}

	private static JFileChooser find(java.awt.Container c) {
		for (java.awt.Component child : c.getComponents()) {
			if (child instanceof JFileChooser) return (JFileChooser) child;
			if (child instanceof java.awt.Container) {
				JFileChooser found = find((java.awt.Container) child);
				if (found != null) return found;
			}
		}
		return null;
	}

	@AfterEach
	void reset() {
		Context2.setController(null);
		FeatureFlag.DebugMode.setEnabled(false);
		ToggleOption.DEMOLITION.setChecked(false);
	}

	@Test
	void openedFilesGoToTheSessionAndReloadShowsThemInTheTabs() throws Exception {
		File a = Files.createFile(dir.resolve("a.txt")).toFile(), b = Files.createFile(dir.resolve("b.txt")).toFile();
		FileBrowserPanel panel = panel();
		answerChooser(panel::openFiles, chooser -> {
			chooser.setSelectedFiles(new File[] { a, b });
			chooser.approveSelection();
		});
		assertEquals(List.of(a, b), AppSettings.getController().getSession().getFiles());
		assertEquals(dir.toFile(), FileBrowserPanel.lastDirectory);

		FeatureFlag.DebugMode.setEnabled(true);
		SwingUtilities.invokeAndWait(() -> {
			panel.reload();
			JTabbedPane tabs = (JTabbedPane) panel.getMainPanel().getComponent(1);
			assertEquals(3, tabs.getTabCount());
			assertEquals(2, ((SessionListener) tabs.getComponentAt(1)).getLineCount());
			assertInstanceOf(MonitorListener2.class, tabs.getComponentAt(2));
			panel.reload();
			assertEquals(2, panel.getMainPanel().getComponentCount());
		});
	}

	@Test
	void saveWritesTheSessionListAndExportCopiesItsFiles() throws Exception {
		File a = Files.writeString(dir.resolve("a.txt"), "A").toFile();
		AppSettings.getController().openFile(a);
		FileBrowserPanel panel = panel();
		File list = dir.resolve("session.txt").toFile(), out = Files.createDirectory(dir.resolve("out")).toFile();
		answerChooser(() -> ((JButton) panel.toolBar.getComponent(2)).doClick(), chooser -> {
			chooser.setSelectedFile(list);
			chooser.approveSelection();
		});
		assertEquals(List.of(a.getPath()), Files.readAllLines(list.toPath()));
		answerChooser(() -> ((JButton) panel.toolBar.getComponent(3)).doClick(), chooser -> {
			chooser.setSelectedFile(out);
			chooser.approveSelection();
		});
		assertEquals("A", Files.readString(out.toPath().resolve("a.txt")));
	}

	@Test
	void demolitionButtonSwitchesTheOption() throws Exception {
		FileBrowserPanel panel = panel();
		SwingUtilities.invokeAndWait(() -> {
			JToggleButton toggle = (JToggleButton) panel.toolBar.getComponent(5);
			toggle.doClick();
			assertTrue(ToggleOption.DEMOLITION.isEnabled());
			toggle.doClick();
			assertFalse(ToggleOption.DEMOLITION.isEnabled());
		});
	}

	@Test
	void titleShowsTheProjectPathAndWarnsWhenItIsGone() throws Exception {
		FileBrowserPanel panel = panel();
		Options project = new Options();
		project.setPath(dir.resolve("gone.prj"));
		Registry2.setDocument(project);
		try {
			boolean[] warned = new boolean[1];
			Timer timer = new Timer(200, e -> {
				for (Window w : Window.getWindows()) {
					if (w instanceof JDialog && w.isShowing()) {
						warned[0] = true;
						w.dispose();
					}
				}
			});
			timer.start();
			String[] title = new String[1];
			SwingUtilities.invokeAndWait(() -> title[0] = panel.getTitleText());
			assertTrue(title[0].contains(project.getProjectPath().toString()));
			assertTrue(warned[0]);

			warned[0] = false;
			SwingUtilities.invokeAndWait(() -> panel.getTitleText());
			timer.stop();
			assertFalse(warned[0], "the same missing path is told once");
		} finally {
			Registry2.setDocument(null);
		}
	}
}
