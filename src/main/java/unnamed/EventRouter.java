package unnamed;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Hands changes on to the handlers registered with the program (Registry2): never back to the one that sends it, and
 * an event that is being handed on already is not handed on again by those who get it.
 */
public class EventRouter {

	private static final Set<ChangeEvent> routing = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

	/** Hands the event to the target, or with none to every registered handler; never to the sender, nor to the skipped one. */
	public static void route(ChangeEvent event, EventHandler sender, EventHandler target, EventHandler skipped) {
		if (!routing.add(event))
			return;
		try {
			if (target != null) {
				if (target != sender)
					target.onEvent(event);
				return;
			}
			for (Object entry : Registry2.getInstance().getEntries()) {
				if (entry instanceof EventHandler && entry != sender && entry != skipped)
					((EventHandler) entry).onEvent(event);
			}
		} finally {
			routing.remove(event);
		}
	}
}
