package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class IntInputDialogTest {

	private static CompletableFuture<Integer[]> prompt() {
		IntInputDialog dialog = new IntInputDialog("t", true, null, null);
		return CompletableFuture.supplyAsync(() -> dialog.promptForIntegers(new String[] { "a", "b", "c" },
				new Integer[] { 2, 25, 0 }, null, new Integer[] { 200, 50 }));
	}

	private static JOptionPane findPane() throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					List<JOptionPane> found = ComponentSearch.find(w, JOptionPane.class);
					if (!found.isEmpty()) {
						return found.get(0);
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	@Test
	void returnsTypedValuesAndRefusesTextThatIsNoNumberOrOutOfBounds() throws Exception {
		CompletableFuture<Integer[]> result = prompt();
		JOptionPane pane = findPane();
		SwingUtilities.invokeAndWait(() -> {
			List<JFormattedTextField> fields = ComponentSearch.find(pane, JFormattedTextField.class);
			fields.get(0).setText("7");
			fields.get(1).setText("abc");
			fields.get(2).setText("500");
			pane.setValue(JOptionPane.OK_OPTION);
		});
		assertArrayEquals(new Integer[] { 7, 25, 0 }, result.get(10, TimeUnit.SECONDS));
	}

	@Test
	void cancelOrCloseReturnsNull() throws Exception {
		CompletableFuture<Integer[]> result = prompt();
		JOptionPane pane = findPane();
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.CANCEL_OPTION));
		assertNull(result.get(10, TimeUnit.SECONDS));
		// closing the window cancels too
		CompletableFuture<Integer[]> closed = prompt();
		JOptionPane closedPane = findPane();
		SwingUtilities.invokeAndWait(() -> {
			Window w = SwingUtilities.getWindowAncestor(closedPane);
			w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
		});
		assertNull(closed.get(10, TimeUnit.SECONDS));
	}
}
