package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Label;
import java.awt.event.KeyEvent;

import geom.Matrix;
import geom.Vector3;

import org.junit.jupiter.api.Test;

class HorizontalMotionControllerTest {

	private static KeyEvent key(int code) {
		return new KeyEvent(new Label(), KeyEvent.KEY_PRESSED, 0L, 0, code, KeyEvent.CHAR_UNDEFINED);
	}

	private static Matrix quarterTurnAboutZ() {
		Matrix m = new Matrix();
		m.rotZ(Math.PI / 2);
		return m;
	}

	@Test
	void pageUpLiftsTheWalkerStraightUpWhateverTheViewTurn() {
		HorizontalMotionController walk = new HorizontalMotionController(null, false);
		assertTrue(walk.onKeyPressed(key(KeyEvent.VK_PAGE_UP)));
		Vector3 d = walk.normalizedDirection(quarterTurnAboutZ());
		assertEquals(0, d.x, 1e-9);
		assertEquals(1, d.y, 1e-9);
		Matrix moved = walk.computeTransform(new Matrix(), 0.5);
		assertEquals(5, moved.m13, 1e-9);
		assertTrue(walk.onKeyReleased(key(KeyEvent.VK_PAGE_UP)));
		assertNull(walk.computeTransform(new Matrix(), 0.5));
	}
}
