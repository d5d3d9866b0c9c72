package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanWindowTest {

	// main stops at its hidden log folder property, before the licence check; the window, built as main builds it
	// after the check, stops at the hidden border key of its options panel: the table is there, Start is not
	@Test
	void windowStopsAtItsOptionsPanel(@TempDir Path dir) {
		new ScanWindow(dir);
		JFrame frame = (JFrame) Arrays.stream(Frame.getFrames())
				.filter(f -> f instanceof JFrame && !ComponentSearch.find(((JFrame) f).getContentPane(), JTable.class).isEmpty())
				.reduce((first, last) -> last).orElseThrow();
		assertEquals(1, ComponentSearch.find(frame.getContentPane(), JTable.class).size());
		assertTrue(ComponentSearch.find(frame.getContentPane(), JToggleButton.class).isEmpty());
		frame.dispose();
	}
}
