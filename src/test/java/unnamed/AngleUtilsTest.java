package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class AngleUtilsTest {

	@Test
	void loadingSettingsBuildsTheAxisFromItsStep() {
		AngleUtils.loadSettings(new PropertyMap());
		float s = (float) AngleUtils.axisStep;
		assertArrayEquals(new float[] { -30 * s, -10 * s, -s, 0, s, 10 * s, 30 * s }, AngleUtils.axisLimits.values);
	}

	@Test
	void unknownNamesGetTheDefaultToleranceAndRange() {
		assertEquals(0.02, AngleUtils.getTolerance("none"));
		Holder.Range r = AngleUtils.getSymmetricRange("none");
		assertEquals(-0.02, r.x);
		assertEquals(0.02, r.y);
		Holder.Range d = AngleUtils.getRangeFor(null);
		assertEquals(-0.05, d.x);
		assertEquals(0.05, d.y);
	}

	@Test
	void withoutAliasesEveryItemIsListed() {
		assertTrue(AngleUtils.isListedFor("any", new FailedSource()));
		assertFalse(AngleUtils.isListedFor("any", null));
	}
}
