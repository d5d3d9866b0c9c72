package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FontSamplePanelTest {

	@Test
	void showsFontNameAndTheCharactersItCanDisplay() throws Exception {
		// the settings guard is set as RangeSlider's paint sets it
		AppDirs.setSettings(new Settings[4]);
		SwingUtilities.invokeAndWait(() -> {
			FontSpec spec = new FontSpec();
			spec.size = 16;
			spec.characters = "Ab\uFFFF";
			FontSamplePanel panel = new FontSamplePanel(spec, "Dialog");
			assertFalse(panel.fontMissing);
			assertEquals(16, panel.font.getSize());
			assertEquals("Dialog", ((JLabel) panel.getComponent(0)).getText());
			assertEquals("Ab", ((JLabel) panel.getComponent(1)).getText());
			assertEquals(panel.font, panel.getComponent(1).getFont());
		});
	}
}
