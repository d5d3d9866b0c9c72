package unnamed;

/** A node of an import tree that becomes a page: its priority, and the model and document it is turned into. */
public class ModelRoot extends ImportResult {
	private Model.Priority priority;
	private boolean collapsed;
	private Model model;
	private Document3 pageItem;

	public Model.Priority getPriority() {
		return priority;
	}

	public void setPriority(Model.Priority priority) {
		this.priority = priority;
	}

	/** Shows the page folded. */
	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
	}

	public boolean hasChildren() {
		return !getChildren().isEmpty();
	}

	public Model getModel() {
		return model;
	}

	public void setModel(Model model) {
		this.model = model;
	}

	/** The document the node was turned into. */
	public Document3 getPageItem() {
		return pageItem;
	}

	public void setPageItem(Document3 pageItem) {
		this.pageItem = pageItem;
	}
}
