package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PathChooserPanelTest {

	@TempDir
	Path dir;

	@Test
	void acceptsExistingFileOnly() throws Exception {
		String file = Files.createFile(dir.resolve("a.txt")).toString();
		String missing = dir.resolve("b.txt").toString();
		List<DataEvent> events = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			PathChooserPanel panel = new PathChooserPanel(null, new App2(), AppRegistry.getInstance(), "", ".bak", "", true);
			panel.addValueChangeListener(new ChangeObserver() {
				@Override
				public void valueChanged(DataEvent event) {
					events.add(event);
				}
			});
			panel.setValue(file);
			assertEquals(file + ".bak", panel.getValue());
			assertEquals(1, events.size());
			JTextField field = ComponentSearch.find(panel, JTextField.class).get(0);
			assertEquals(Color.BLACK, field.getForeground());
			panel.setValue(missing);
			assertEquals("", panel.getValue());
			assertEquals(Color.RED, field.getForeground());
		});
	}
}
