package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SeparatorTest {

	@Test
	void indentLineHasOneDashPerLevelThenASpace() {
		assertEquals("--- ", new Separator(3).buildSeparator());
		assertEquals(" ", new Separator().buildSeparator());
	}
}
