package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.swing.JFrame;

/**
 * A group of the project's items shown together: the items that its condition picks, each as a row (an entry) below
 * the group's root. It follows the project's changes: an item added or changed that meets the condition joins the
 * group, one removed or no longer meeting it leaves; its table is told.
 */
public class ItemGroup2 implements EventListener {
	protected final List<FailedSource> items = new ArrayList<>();

	private final JFrame owner;
	private final Predicate<FailedSource> condition;
	private final TreeNode root = new TreeNode();
	private final Detector detector = new Detector(this);
	private ItemCollection collection;
	private Updatable table;

	/** A group of the project's items that meet the condition, shown in the owner window. */
	public ItemGroup2(Context2 project, JFrame owner, Predicate<FailedSource> condition) {
		this.owner = owner;
		this.condition = condition;
	}

	public List<FailedSource> getItems() {
		return items;
	}

	/** The collection the group's items are taken from; a new one starts the group empty. */
	public void setCollection(ItemCollection collection) {
		if (collection == this.collection)
			return;
		this.collection = collection;
		for (FailedSource item : new ArrayList<>(items))
			remove(item);
	}

	/** The root of the group's rows: one child per item, holding the item's entry. */
	public TreeNode getRoot() {
		return root;
	}

	/** The table showing the group: told when an item joins, changes or leaves. */
	public void setTable(Updatable table) {
		this.table = table;
	}

	/** The window the group is shown in; it may offer the items' menus itself. */
	public Object getTarget() {
		return owner;
	}

	public Detector getDetector() {
		return detector;
	}

	public void visitItems(Consumer<FailedSource> consumer) {
		for (FailedSource item : new ArrayList<>(items))
			consumer.accept(item);
	}

	/** Shows the item's row anew. */
	public void refresh(FailedSource item) {
		if (table != null)
			table.onUpdate(new NodeEvent(item));
	}

	/** The group's rows as they are now. */
	public Export getExport() {
		return new Export(root);
	}

	@Override
	public void onEvent(ModelEvent event) {
		if (!(event.getSource() instanceof FailedSource))
			return;
		FailedSource item = (FailedSource) event.getSource();
		boolean member = items.contains(item);
		boolean wanted = event.getType() != ChangeType.ITEM_DELETED && condition.test(item);
		if (wanted && !member)
			add(item);
		else if (!wanted && member)
			remove(item);
		else if (member)
			refresh(item);
	}

	private void add(FailedSource item) {
		items.add(item);
		root.add(new TreeNode(new NodeMenuProvider(this, item)));
		if (table != null)
			table.onCreate(new NodeEvent(item));
	}

	private void remove(FailedSource item) {
		int index = items.indexOf(item);
		items.remove(index);
		root.remove(index);
		if (table != null)
			table.onDelete(new NodeEvent(item));
	}
}
