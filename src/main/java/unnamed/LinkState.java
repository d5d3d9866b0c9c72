package unnamed;

/** A link drawn between two elements of a timeline. */
public class LinkState {
	public final GanttElement from;
	public final GanttElement to;

	public LinkState(GanttElement from, GanttElement to) {
		this.from = from;
		this.to = to;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LinkState l && l.from == from && l.to == to;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(from) * 31 + System.identityHashCode(to);
	}
}
