package unnamed;

/**
 * The views a project is shown in, as one: refreshing it redraws each of them. Over a project's groups it is also the
 * rows of a table: a row per group, below a row per category.
 */
public class ProjectView implements ColumnSource {
	private final ProjectData data;
	private boolean active = true;
	private ViewListener listener;

	public ProjectView() {
		this(null);
	}

	public ProjectView(ProjectData data) {
		this.data = data;
	}

	/** Whether refreshing redraws the views. */
	public void setActive(boolean active) {
		this.active = active;
	}

	public void setListener(ViewListener listener) {
		this.listener = listener;
	}

	public void refresh() {
		App2 app = App2.getInstance();
		if (app == null || !active) {
			return;
		}
		for (Action action : app.getActions()) {
			action.refresh(false);
		}
		if (listener != null) {
			listener.viewRefreshed(this);
		}
	}

	/** The rows: below a root, each category's group and the groups in it, by name; none without groups. */
	@Override
	public Export getExport() {
		TreeNode root = new TreeNode();
		for (ImportCategory category : ImportCategory.values()) {
			if (data != null && data.getRoot(category) != null) {
				root.add(node(data.getRoot(category)));
			}
		}
		return new Export(root);
	}

	private static TreeNode node(Container3 group) {
		TreeNode node = new TreeNode(group.getName());
		group.forEachChild(child -> node.add(node(child)));
		return node;
	}
}
