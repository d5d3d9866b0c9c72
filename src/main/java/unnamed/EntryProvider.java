package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A node of an ItemTree: named and keyed, with child nodes; it stands for the tree's item of its name. */
public class EntryProvider {

	protected ItemTree tree;
	private String name;
	private String key;
	private String parentKey;
	private final List<EntryProvider> children = new ArrayList<>();

	protected EntryProvider() {
	}

	public EntryProvider(ItemTree tree) {
		this.tree = tree;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getParentKey() {
		return parentKey;
	}

	public void setParentKey(String parentKey) {
		this.parentKey = parentKey;
	}

	public List<EntryProvider> getChildren() {
		return children;
	}

	public void addChild(EntryProvider child) {
		children.add(child);
	}

	/** A direct child has the key. */
	public boolean hasChild(String key) {
		for (EntryProvider child : children) {
			if (key != null && key.equals(child.getKey())) {
				return true;
			}
		}
		return false;
	}

	/** The node with the key below this one, or null. */
	public EntryProvider getChild(String key) {
		for (EntryProvider child : children) {
			if (key != null && key.equals(child.getKey())) {
				return child;
			}
			EntryProvider found = child.getChild(key);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The item this node stands for. */
	public ItemRecord3 getItem() {
		return tree != null && name != null ? tree.findItem(name) : null;
	}

	/** The path of the item this node stands for. */
	public String getPath() {
		ItemRecord3 item = getItem();
		return item != null ? item.path : null;
	}

	/** This node (with its children when recursive) as a tree node holding the node. */
	public TreeNode toTreeNode(boolean recursive) {
		TreeNode node = new TreeNode(this);
		if (recursive) {
			for (EntryProvider child : children) {
				node.add(child.toTreeNode(true));
			}
		}
		return node;
	}

	@Override
	public String toString() {
		return name;
	}
}
