package unnamed;

/** A notice passed on to the panels: the model change it tells of. */
public class Notice {
	private final ModelEvent item;

	public Notice(ModelEvent item) {
		this.item = item;
	}

	public ModelEvent getItem() {
		return item;
	}
}
