package unnamed;

import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class BatchToolFrameTest {

	// the window's icon path is hidden: it stops at its first line, so no folder, filter, mode or Run is reached
	@Test
	void startStopsAtTheHiddenIconPath() {
		assertThrows(NullPointerException.class, () -> BatchToolFrame.main(new String[0]));
	}
}
