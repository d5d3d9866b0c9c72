package unnamed;

import java.util.HashSet;
import java.util.Set;

/** What a timeline paint pass knows about the mouse: the last event, and the elements hovered and selected. */
public class PaintState {
	public int eventId;
	public int button;
	public Object hovered;
	public Object selected;
	public Set<LinkState> selectedLinks = new HashSet<>();
}
