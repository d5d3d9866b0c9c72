package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanWindowTest {

	// main stops at its hidden log folder property, before the licence check; the window, built as main builds it
	// after the check, stops at the hidden icon path of its first button: nothing is added to it
	@Test
	void windowStopsAtItsFirstButton(@TempDir Path dir) {
		List<Frame> before = List.of(Frame.getFrames());
		new ScanWindow(dir);
		JFrame frame = (JFrame) Arrays.stream(Frame.getFrames())
				.filter(f -> f instanceof JFrame && !before.contains(f)).findFirst().orElseThrow();
		assertEquals(0, frame.getContentPane().getComponentCount());
		frame.dispose();
	}
}
