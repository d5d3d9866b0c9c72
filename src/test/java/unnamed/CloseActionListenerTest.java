package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class CloseActionListenerTest {

	@Test
	void closeClosesTheMainWindowAsItsCloseBoxDoes() throws Exception {
		List<String> seen = new ArrayList<>();
		SwingUtilities.invokeAndWait(() -> {
			App2 app = new App2();
			ParentWindow window = new ParentWindow();
			window.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent e) {
					seen.add("closing");
				}
			});
			app.setWindow(window);
			JButton button = new JButton();
			button.addActionListener(new CloseActionListener(new Workspace(), null, "", button));
			button.doClick();
			window.dispose();
		});
		assertEquals(List.of("closing"), seen);
	}
}
