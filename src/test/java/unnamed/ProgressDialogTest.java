package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.EventQueue;

import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

class ProgressDialogTest {

	@Test
	void showsAnUndecoratedRunningProgressBar() throws Exception {
		EventQueue.invokeAndWait(() -> {
			ProgressDialog d = new ProgressDialog(null, false);
			d.setVisible(true);
			assertTrue(d.isUndecorated());
			JProgressBar bar = null;
			for (Component c : d.getContentPane().getComponents()) {
				if (c instanceof JProgressBar) bar = (JProgressBar) c;
			}
			assertNotNull(bar);
			assertTrue(bar.isIndeterminate());
			assertEquals(352, bar.getWidth());
			d.dispose();
		});
	}
}
