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
			} finally {
				browser.dispose();
			}
		});
	}
}
