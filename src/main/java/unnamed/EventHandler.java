package unnamed;

/** Handles the changes that EventRouter routes to it. */
public interface EventHandler {

	void onEvent(ChangeEvent e);
}
