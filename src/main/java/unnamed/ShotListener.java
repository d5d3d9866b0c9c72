package unnamed;

/**
 * Told of what happens to the shots of a project and to its calendar. A listener overrides the events it answers
 * to; the others do nothing. The node events of the project's trees come through NodeEventHandler.
 */
public interface ShotListener extends NodeEventHandler {

	default void onRemove(EventContext context) {
	}

	default void onCalendarTick(EventContext context) {
	}

	default void onCalendarRefresh(EventContext context) {
	}

	default void onShotStarted(EventContext context) {
	}

	default void onShotStopped(EventContext context) {
	}

	default void onShotResumed(EventContext context) {
	}

	default void onShotAdded(EventContext context) {
	}

	default void onShotRemoved(EventContext context) {
	}

	default void onShotQueued(EventContext context) {
	}

	default void onShotCancelled(EventContext context) {
	}

	default void onShotSelected(EventContext context) {
	}

	default void onShotDeselected(EventContext context) {
	}

	default void onShotRenamed(EventContext context) {
	}

	default void onShotUpdated(EventContext context) {
	}

	default void onShotSaved(EventContext context) {
	}

	default void onShotLoaded(EventContext context) {
	}

	default void onShotMoved(EventContext context) {
	}

	default void onShotPaused(EventContext context) {
	}

	default void onShotCleared(EventContext context) {
	}

	default void onShotLocked(EventContext context) {
	}

	default void onShotUnlocked(EventContext context) {
	}

	default void onShotHidden(EventContext context) {
	}

	default void onShotShown(EventContext context) {
	}

	default void onShotExpired(EventContext context) {
	}
}
