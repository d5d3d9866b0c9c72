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

	// what a remote caller selected: a scene object, a model, an element opened
	private ChangeEvent2 element;
	private Model model;
	private Element3 opened;

	public void selectElement(ChangeEvent2 element) {
		this.element = element;
	}

	public void selectModel(Model model) {
		this.model = model;
	}

	public void open(Element3 element) {
		opened = element;
	}

	public ChangeEvent2 getElement() {
		return element;
	}

	public Model getModel() {
		return model;
	}
}
