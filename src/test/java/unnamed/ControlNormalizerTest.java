package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Label;
import java.awt.event.KeyEvent;

import geom.Matrix;
import geom.Vector3;

import org.junit.jupiter.api.Test;

class ControlNormalizerTest {

	private static KeyEvent key(int code) {
		return new KeyEvent(new Label(), KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	private static Matrix quarterTurnAboutZ() {
		Matrix m = new Matrix();
		m.rotZ(Math.PI / 2);
		return m;
	}

	@Test
	void pageUpFliesAlongTheTurnedViewForFreeFlight() {
		ControlNormalizer fly = new ControlNormalizer(null, true);
		assertTrue(fly.onKeyPressed(key(KeyEvent.VK_PAGE_UP)));
		Vector3 d = fly.normalizedDirection(quarterTurnAboutZ());
		assertEquals(-1, d.x, 1e-9);
		assertEquals(0, d.y, 1e-9);
		Matrix moved = fly.computeTransform(new Matrix(), 1);
		assertEquals(-10, moved.m13, 1e-9);
		assertFalse(fly.onKeyPressed(key(KeyEvent.VK_A)));
	}
}
