/*
 * Binds Page Up and Page Down to the inherited up and down motions and scales the inherited
 * direction to unit length; a zero vector is returned as it is.
 */
package unnamed;

import geom.Matrix;
import geom.Vector3;

import java.awt.event.KeyEvent;

public class ControlNormalizer extends SharpnessConfig {
	public ControlNormalizer(Action lastAction, boolean oppositeTransform) {
		super(lastAction, oppositeTransform);
		bindKey(KeyEvent.VK_PAGE_UP, upMotion);
		bindKey(KeyEvent.VK_PAGE_DOWN, downMotion);
	}

	@Override
	protected Vector3 normalizedDirection(Matrix matrix) {
		Vector3 direction = computeDirection(matrix);
		if (direction.lengthSquared() != 0d) {
			direction.normalize();
		}
		return direction;
	}
}
