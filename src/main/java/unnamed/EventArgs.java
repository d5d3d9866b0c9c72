package unnamed;

import java.util.HashMap;

/** The named values a TreeModel hands its NodeListeners with each change. */
public class EventArgs extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
