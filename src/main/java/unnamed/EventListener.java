package unnamed;

/** Told of each change to the model that a dispatcher passes on. */
public interface EventListener extends java.util.EventListener {

	void onEvent(ModelEvent event);
}
