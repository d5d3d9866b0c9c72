package unnamed;

/** The part of a shape that is selected: its kind, where it was selected, and its index (-1 for none). */
public class Selection {
	public final SelectionKind kind;
	public final SelectionSpace space;
	public final int index;

	public Selection(SelectionKind kind, SelectionSpace space, int index) {
		this.kind = kind;
		this.space = space;
		this.index = index;
	}
}
