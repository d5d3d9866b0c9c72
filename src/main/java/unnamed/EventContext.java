package unnamed;

import java.util.HashMap;

/** What a node event is about: the values involved, by name. */
public class EventContext extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
