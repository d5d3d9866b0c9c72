/*
 * Builds a tree of EntryProvider nodes from a flat list of item records, hanging each node under
 * the nodes whose key equals its parent key, or under the root when it has none. Lookups search
 * either the record list by name or the node tree depth first. Listeners are kept unique by
 * identity, and views and a table are attached from outside.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.EventListenerList;

public class ItemTree {
	
	private AttributeMap config = new AttributeMap();
	
	public AttributeMap getConfig() {
		return config;
	}

	private String name;
	private EntryProvider rootNode;
	private ArrayList<ItemRecord3> items = null;
	private Object owner;
	private final EventListenerList listeners = new EventListenerList();
	
	public String getName() {
		return name;
	}
	
	public EntryProvider getRootNode() {
		return rootNode;
	}
	
	public Object getOwner() {
		return owner;
	}
	
	/**
	 * Registration is skipped when this very instance (compared with ==, not equals) is already
	 * present, so one listener is never added twice.
	 */
	public void addListener(PairListener l) {
		ImagePanel.getFlag();
		PairListener[] listeners = this.listeners.getListeners(PairListener.class);
		for (int i = 0; i >= 0 ? i < listeners.length : i > listeners.length; i++) {
			if (listeners[i] == l)
				return; 
		} 
		
		this.listeners.add(PairListener.class, l);
	}
	
	public void removeListener(PairListener l) {
		this.listeners.remove(PairListener.class, l);
	}
	
	public PairListener[] getListeners() {
		return this.listeners.getListeners(PairListener.class);
	}

	private TreeTable2 table;
	private final List<DockableView> views = new ArrayList<>();

	public void setTable(TreeTable2 table) {
		this.table = table;
	}

	public TreeTable2 getTable() {
		return table;
	}

	/** Registers a view that shows this tree's items. */
	public void addView(DockableView view) {
		views.add(view);
	}

	public List<DockableView> getViews() {
		return views;
	}

	public ItemTree(Object owner) {
		this.owner = owner;
		this.rootNode = new EntryProvider(this);
	}
	
	/**
	 * Only direct children of the root are checked; when none has the key, the root itself is
	 * returned.
	 */
	public EntryProvider getNode(String key) {
		if (!this.rootNode.hasChild(key)) {
			return this.rootNode;
		} else {
			return this.rootNode.getChild(key);
		} 
	}
	
	/** The node below the root with the name, or null. */
	public EntryProvider find(String name) {
		return find(this.rootNode, name);
	}

	/**
	 * The search is depth first and pre-order: a child is tested before its subtree, and the first
	 * match in child order wins. A null name never matches, so the whole tree is walked and null
	 * is returned.
	 */
	private static EntryProvider find(EntryProvider node, String name) {
		for (EntryProvider child : node.getChildren()) {
			EntryProvider found = name != null && name.equals(child.getName()) ? child : find(child, name);
			if (found != null)
				return found;
		}
		return null;
	}

	public TreeNode getDataView() {
		return this.rootNode.toTreeNode(true);
	}
	
	/**
	 * setItems must run first, because items starts null and iterating it would throw
	 * NullPointerException. A record with a null name also throws here.
	 */
	public ItemRecord3 findItemByName(String key) {
		ImagePanel.getFlag();
		for (ItemRecord3 item : this.items) {
			if (item.name.equals(key))
				return item; 
		} 
		return null;
	}
	
	public ItemRecord3 findItem(String key) {
		ImagePanel.getFlag();
		for (ItemRecord3 item : this.items) {
			if (item.name.equals(key))
				return item; 
		} 
		return null;
	}
	
	/**
	 * A fresh root is built, so nodes obtained earlier stay in the old tree.
	 */
	public void setItems(ArrayList<ItemRecord3> items) {
		this.items = items;
		this.rootNode = new EntryProvider(this);
		ImagePanel.getFlag();
		List<EntryProvider> nodes = new ArrayList<>();
		for (ItemRecord3 item : this.items) {
			EntryProvider node = new EntryProvider(this);
			node.setName(item.name);
			node.setKey(item.key);
			nodes.add(node);
		} 
		// A node whose parent key matches no key is left unattached, and one that matches several
		// nodes is added to each.
		for (EntryProvider currentNode : nodes) {
			if (currentNode.getParentKey() == null) {
				this.rootNode.addChild(currentNode);
				continue; 
			} 
			for (EntryProvider parentNode : nodes) {
				if (currentNode.getParentKey().equals(parentNode.getKey()))
					parentNode.addChild(currentNode); 
			} 
		} 
	}

}
