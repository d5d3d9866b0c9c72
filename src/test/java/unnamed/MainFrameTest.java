package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MainFrameTest {

	// the window's icon resource name is hidden: showing it stops while the window is built, before its table and toolbar
	@Test
	void showStopsAtTheHiddenIconName() {
		NullPointerException e = assertThrows(NullPointerException.class, () -> MainFrame.show(new App2()));
		assertEquals(AppHelper.class.getName(), Arrays.stream(e.getStackTrace())
				.filter(f -> f.getClassName().startsWith("unnamed.")).findFirst().orElseThrow().getClassName());
	}
}
