package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JColorChooser;
import javax.swing.colorchooser.AbstractColorChooserPanel;

import org.junit.jupiter.api.Test;

class ColorChooserDialogTest {

	@Test
	void findChooserPanelFindsThePanelOfTheGivenClass() {
		JColorChooser chooser = new JColorChooser();
		AbstractColorChooserPanel[] panels = chooser.getChooserPanels();
		AbstractColorChooserPanel last = panels[panels.length - 1];
		AbstractColorChooserPanel first = panels[0];
		for (int i = panels.length - 1; i >= 0; i--) {
			if (panels[i].getClass() == last.getClass()) {
				first = panels[i];
			}
		}
		// the first panel of that class
		assertSame(first, ColorChooserDialog.findChooserPanel(chooser, last.getClass().getName()));
		assertNull(ColorChooserDialog.findChooserPanel(chooser, "no.such.Panel"));
	}
}
