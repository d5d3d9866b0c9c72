package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FieldPanelTest {

	@Test
	void mainRunsWithoutOpeningAWindow() throws Exception {
		long before = Arrays.stream(Window.getWindows()).filter(Window::isShowing).count();
		FieldPanel.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> {
		});
		assertEquals(before, Arrays.stream(Window.getWindows()).filter(Window::isShowing).count());
	}
}
