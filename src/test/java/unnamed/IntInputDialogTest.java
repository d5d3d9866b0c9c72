package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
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
					List<Component> found = new ArrayList<>();
					collect(w, JOptionPane.class, found);
					if (!found.isEmpty()) {
						return (JOptionPane) found.get(0);
					}
				}
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no dialog");
	}

	private static void collect(Component c, Class<?> type, List<Component> found) {
		if (type.isInstance(c)) {
			found.add(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				collect(child, type, found);
			}
		}
	}

	@Test
	void returnsTypedValuesAndRefusesTextThatIsNoNumberOrOutOfBounds() throws Exception {
		CompletableFuture<Integer[]> result = prompt();
		JOptionPane pane = findPane();
		SwingUtilities.invokeAndWait(() -> {
			List<Component> fields = new ArrayList<>();
			collect(pane, JFormattedTextField.class, fields);
			((JFormattedTextField) fields.get(0)).setText("7");
			((JFormattedTextField) fields.get(1)).setText("abc");
			((JFormattedTextField) fields.get(2)).setText("500");
			pane.setValue(JOptionPane.OK_OPTION);
		});
		assertArrayEquals(new Integer[] { 7, 25, 0 }, result.get(10, TimeUnit.SECONDS));
	}

	@Test
	void cancelReturnsNull() throws Exception {
		CompletableFuture<Integer[]> result = prompt();
		JOptionPane pane = findPane();
		SwingUtilities.invokeAndWait(() -> pane.setValue(JOptionPane.CANCEL_OPTION));
		assertNull(result.get(10, TimeUnit.SECONDS));
	}
}
