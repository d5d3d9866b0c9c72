package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class OptionsDialogTest {

	@Test
	void aLanguageChangeMarksTheOptionsModified() throws Exception {
		new App2();
		OptionsDialog[] dialog = new OptionsDialog[1];
		SwingUtilities.invokeAndWait(() -> dialog[0] = new OptionsDialog(null, new Workspace()));
		try {
			assertFalse(dialog[0].modified);
			SwingUtilities.invokeAndWait(() -> LocaleManager.setLocale(Locale.getDefault()));
			assertTrue(dialog[0].modified);
		} finally {
			SwingUtilities.invokeAndWait(dialog[0]::dispose);
		}
	}
}
