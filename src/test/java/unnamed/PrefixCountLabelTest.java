package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class PrefixCountLabelTest {

	@Test
	void stateSetsColoursAndItemsGoIntoTheToolTip() throws Exception {
		Path root = Path.of("/").toAbsolutePath();
		List<Archive> items = List.of(new Archive(root.resolve("scans/first.e57"), null), new Archive(root, null));
		SwingUtilities.invokeAndWait(() -> {
			PrefixCountLabel label = new PrefixCountLabel("Files");
			label.applyState(null, false, items);
			assertEquals(Color.BLACK, label.getBackground());
			assertNull(label.getToolTipText());
			label.applyState(false, false, items);
			assertEquals(Color.RED, label.getBackground());
			assertEquals(Color.YELLOW, label.getForeground());
			label.applyState(true, true, items);
			assertEquals(Palette.highlight, label.getBackground());
			assertEquals(Font.BOLD, label.getFont().getStyle());
			String tip = label.getToolTipText();
			assertTrue(tip.contains("Files"));
			assertTrue(tip.contains("first"));
			assertTrue(tip.contains(root.toString()));
		});
	}
}
