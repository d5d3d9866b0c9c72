package unnamed;

/** How an item is put into the item tree: its branch expanded, the item shown, the item locked. */
public class PlacementOptions {
	public final boolean expand;
	public final boolean visible;
	public final boolean locked;

	public PlacementOptions(boolean expand, boolean visible, boolean locked) {
		this.expand = expand;
		this.visible = visible;
		this.locked = locked;
	}
}
