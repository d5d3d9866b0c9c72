/*
 * Keeps the inherited direction horizontal: unless Page Up or Page Down (bound as vertical keys)
 * is held, or development features are on, y is set to zero and the rest is rescaled to unit
 * length.
 */
package unnamed;

import geom.Matrix;
import geom.Vector3;

import java.awt.event.KeyEvent;

public class HorizontalMotionController extends SharpnessConfig {
	public HorizontalMotionController(Action lastAction, boolean oppositeTransform) {
		super(lastAction, oppositeTransform);
		bindVerticalKey(KeyEvent.VK_PAGE_UP, upMotion);
		bindVerticalKey(KeyEvent.VK_PAGE_DOWN, downMotion);
	}

	@Override
	protected Vector3 normalizedDirection(Matrix matrix) {
		boolean featureFlag = Action.featuresUnderDevelopment();
		Vector3 direction = computeDirection(matrix);
		// Movement stays in the horizontal plane unless a vertical key is held.
		if (!pressedKeys.containsAny(new Integer[] { KeyEvent.VK_PAGE_UP, KeyEvent.VK_PAGE_DOWN })
				&& !featureFlag) {
			direction.y = 0d;
			// Straight up, (0,1,0), flattens to zero length and is returned unscaled.
			if (direction.lengthSquared() > 0d) {
				direction.normalize();
			}
		}
		return direction;
	}
}
