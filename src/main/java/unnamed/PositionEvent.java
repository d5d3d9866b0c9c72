package unnamed;

import java.util.HashMap;

/** A change of position told to PositionListeners: the values that changed, by name. */
public class PositionEvent extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
