package unnamed;

import java.util.EventListener;

/**
 * Told when a position that is being edited changes. A change arrives at positionChanged, which passes it on
 * to onVectorUpdated; listeners override the one they answer to.
 */
public interface PositionListener extends EventListener {

	default void positionChanged(PositionEvent event) {
		onVectorUpdated(event);
	}

	default void onVectorUpdated(PositionEvent event) {
	}

	default void onPositionStart(PositionEvent event) {
	}

	default void onPositionMove(PositionEvent event) {
	}

	default void onPositionSnap(PositionEvent event) {
	}

	default void onPositionEnd(PositionEvent event) {
	}

	default void onPositionReset(PositionEvent event) {
	}
}
