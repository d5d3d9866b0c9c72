package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppSettingsTest {

	@AfterEach
	void restore() {
		AppSettings.gainA = 0.0f;
		AppSettings.gainB = 0.0f;
		AppSettings.gainC = 1.0f;
		AppSettings.gainD = 1.0f;
		AppSettings.gainE = 1.0f;
	}

	@Test
	void slidersMapOntoOffsetsGainsAndCurvesAndBack() {
		assertEquals(0.5f, AppSettings.sliderToOffset(50), 1e-6);
		assertEquals(-100, AppSettings.offsetToSlider(-1.0f));
		assertEquals(1.5f, AppSettings.sliderToGain(50), 1e-6);
		assertEquals(0.001f, AppSettings.sliderToGain(-100), 1e-6);
		assertEquals(3.0f, AppSettings.sliderToCurve(50), 1e-6);
		assertEquals(0.5f, AppSettings.sliderToCurve(-50), 1e-6);
		assertEquals(50, AppSettings.curveToSlider(3.0f));
		assertEquals(-50, AppSettings.curveToSlider(0.5f));
		assertEquals(100, AppSettings.curveToSlider(7.0f));
	}

	@Test
	void levelStepsMoveOffsetAndGainTogetherWithinBounds() {
		AppSettings.gainA = 0.0f;
		AppSettings.gainC = 1.0f;
		AppSettings.adjustLevel(true, true);
		assertEquals(1, AppSettings.offsetToSlider(AppSettings.gainA));
		assertEquals(1, AppSettings.gainToSlider(AppSettings.gainC));
		AppSettings.gainB = AppSettings.sliderToOffset(100);
		AppSettings.adjustLevel(true, false);
		assertEquals(100, AppSettings.offsetToSlider(AppSettings.gainB), "clamped");
		AppSettings.gainE = AppSettings.sliderToCurve(99);
		AppSettings.adjustCurve(true);
		assertEquals(5.0f, AppSettings.gainE, 1e-6);
	}

	@Test
	void shadowSwitchesSetTheQuality() {
		AppSettings.setShadowsOn(false);
		assertTrue(AppSettings.isShadowQualityNone());
		AppSettings.setShadowsMedium(true);
		assertEquals(ShadowQuality.MEDIUM, AppSettings.getShadowQuality());
		assertFalse(AppSettings.isOriginalScale());
		AppSettings.setShadowsOn(true);
		assertTrue(AppSettings.isOriginalScale());
		assertThrows(NullPointerException.class, () -> AppSettings.setShadowQuality(null));
	}
}
