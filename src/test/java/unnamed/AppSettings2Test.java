package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AppSettings2Test {

	@Test
	void loadingAMapWithoutKnownKeysKeepsTheDefaults() {
		AppSettings2.load(new PropertyMap());
		assertEquals(0.005f, AppSettings2.toleranceValue);
		assertEquals(0.01, AppSettings2.learningRate);
		assertEquals(0.5, AppSettings2.momentum);
		assertEquals(0.2, AppSettings2.dampening);
		assertEquals(0.5, AppSettings2.decayRate);
		assertTrue(AppSettings2.enabled);
		assertEquals(AppSettings2.DEFAULT_LAYERS, AppSettings2.getLayerCount());
		assertTrue(AppSettings2.isActive());
	}
}
