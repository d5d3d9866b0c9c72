package unnamed;

/** The event bus of a document, as its users call it. */
public class ChangeNotifier extends EventBus {

	/** Tells the listeners of the change of the source; detail is what the change concerns, if anything. */
	public void notifyChange(ChangeType type, Object source, boolean silent, Object detail) {
		fire(type, source, silent);
	}

	public void fire(ChangeType type, Object source, boolean silent, Object detail) {
		notifyChange(type, source, silent, detail);
	}
}
