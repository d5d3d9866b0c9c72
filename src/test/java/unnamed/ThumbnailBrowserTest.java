package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;

class ThumbnailBrowserTest {

	@Test
	void reloadEmptiesTheList() throws Exception {
		EventQueue.invokeAndWait(() -> {
			ThumbnailBrowser browser = new ThumbnailBrowser();
			try {
				browser.files.add(new File("a.png"));
				assertEquals(1, browser.fileList.getModel().getSize());
				JToolBar toolBar = (JToolBar) browser.getContentPane().getComponent(0);
				((JButton) toolBar.getComponent(0)).doClick();
				assertEquals(0, browser.fileList.getModel().getSize());

				// a drop replaces the files while replace is chosen, and adds to them while add is
				browser.files.add(new File("a.png"));
				browser.addFiles(new File[0]);
				assertEquals(0, browser.files.size());
				browser.files.add(new File("a.png"));
				((javax.swing.JRadioButton) toolBar.getComponent(2)).setSelected(true);
				browser.addFiles(new File[0]);
				assertEquals(1, browser.files.size());
			} finally {
				browser.dispose();
			}
		});
	}
}
