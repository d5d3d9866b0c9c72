package unnamed;

import java.awt.event.KeyEvent;

/**
 * A window or dialog that takes key presses while it is active. Implementers answer under one of several
 * names; each name falls through to the next, so a caller reaches whichever one an implementer overrides.
 */
public interface KeyHandler {

	default boolean handleKey(KeyEvent event) {
		return handleKeyEvent(event);
	}

	default boolean handleKeyEvent(KeyEvent event) {
		return consumeKey(event);
	}

	default boolean consumeKey(KeyEvent event) {
		return consumeKeyEvent(event);
	}

	default boolean consumeKeyEvent(KeyEvent event) {
		return isKeyAccepted(event);
	}

	default boolean isKeyAccepted(KeyEvent event) {
		return onKeyPressed(event);
	}

	default boolean onKeyPressed(KeyEvent event) {
		return handleEscape(event);
	}

	default boolean handleEscape(KeyEvent event) {
		return isActiveForKey(event);
	}

	default boolean isActiveForKey(KeyEvent event) {
		return isNavigationKey(event);
	}

	default boolean isNavigationKey(KeyEvent event) {
		return isArrowKey(event);
	}

	default boolean isArrowKey(KeyEvent event) {
		return false;
	}

	default boolean isBlocking() {
		return false;
	}

	/** Whether the handler leaves every key to the focused component. */
	default boolean isPassive() {
		return !isBlocking();
	}

	/** Whether the handler takes the event at all. */
	default boolean accept(Event event) {
		return true;
	}
}
