package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class MessagePanelTest {

	@Test
	void panelsAreListedByThePresenterAndTheIconButtonTakesThemOff() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Clock presenter = new Clock();
			MessagePanel first = new MessagePanel(presenter);
			MessagePanel second = new MessagePanel(presenter);
			assertEquals(-1, first.getIndex());
			first.notifyPresenter();
			second.notifyPresenter();
			first.notifyPresenter();
			assertEquals(0, first.getIndex());
			assertEquals(1, second.getIndex());

			first.getIconButton().doClick();
			assertEquals(-1, first.getIndex());
			assertEquals(0, second.getIndex());

			second.setMessage("copied 3 files");
			second.setTitle("copy");
			assertEquals("copy", second.getTitle());
			assertNotNull(second.applyState(Locator.HOVER));
			assertEquals(MessageKind.MESSAGE, second.getKind());
		});
	}
}
