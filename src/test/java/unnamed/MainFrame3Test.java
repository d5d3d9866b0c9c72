package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MainFrame3Test {

	// the open button's icon path is hidden: the window stops at its first icon button
	@Test
	void windowStopsAtTheHiddenIconOfItsFirstButton() {
		NullPointerException e = assertThrows(NullPointerException.class, MainFrame3::new);
		assertEquals(IconButton.class.getName(), Arrays.stream(e.getStackTrace())
				.filter(f -> f.getClassName().startsWith("unnamed.")).findFirst().orElseThrow().getClassName());
	}
}
