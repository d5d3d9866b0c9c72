package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.prefs.Preferences;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class SaveActionListenerTest {

	@Test
	void saveWritesTheLanguageOut() throws Exception {
		Preferences store = Preferences.userNodeForPackage(AppRegistry.class);
		String before = AppRegistry.getLanguage();
		try {
			AppRegistry.setLanguage("it");
			JButton button = new JButton();
			button.addActionListener(new SaveActionListener(new Workspace(), null, "", button));
			button.doClick();
			assertEquals("it", store.get("language", null));
		} finally {
			AppRegistry.setLanguage(before);
			AppRegistry.getInstance().save();
		}
	}
}
