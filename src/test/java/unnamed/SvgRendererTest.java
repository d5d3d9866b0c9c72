package unnamed;

import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class SvgRendererTest {
	@Test
	void textThatIsNoUrlRendersNothing() {
		assertNull(SvgRenderer.renderSvgFromString("no url at all", 16));
	}
}
