package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Locale;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LanguageDialogTest {

	@Test
	void okKeepsTheChosenLanguageAndCancelGoesBackToTheFirst() throws Exception {
		Locale before = LocaleManager.getLocale();
		SwingUtilities.invokeAndWait(() -> {
			LanguageDialog dialog = new LanguageDialog(null, null, "de");
			dialog.currentLocale = "fr";
			dialog.getRootPane().getDefaultButton().doClick();
			assertTrue(dialog.saved);
			assertEquals("fr", dialog.currentLocale);
			assertFalse(dialog.isVisible());
			dialog.dispose();

			LanguageDialog other = new LanguageDialog(null, null, "de");
			other.currentLocale = "fr";
			other.cancel();
			assertFalse(other.saved);
			assertEquals("de", other.currentLocale);
			assertEquals("de", LocaleManager.getLocale().getLanguage());
			other.dispose();
		});
		LocaleManager.setLocale(before);
	}
}
