package unnamed;

/** Which spec is selected: the one positions are shown in. */
public class ItemSelection {
	private Item selected;

	public Item getCurrentItem() {
		return selected;
	}

	public ExportableItem getLastSelected() {
		return selected instanceof ExportableItem ? (ExportableItem) selected : null;
	}

	public void setSelected(Item item) {
		this.selected = item;
	}
}
