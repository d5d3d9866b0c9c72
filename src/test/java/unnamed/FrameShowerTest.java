package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FrameShowerTest {

	@Test
	void showsTheDocumentFrame() throws Exception {
		DialogFrame[] frame = new DialogFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new DialogFrame(null, "frame"));
		SwingUtilities.invokeAndWait(new FrameShower(frame[0]));
		try {
			assertTrue(frame[0].isShowing());
		} finally {
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}
}
