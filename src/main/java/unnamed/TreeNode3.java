/*
 * Node of the document tree: it holds one document, a lazily made child list and a parent link,
 * and belongs to one TreeModel. The @Property getters read a named value from the document,
 * through its own ValueResolver or Model data when it has one and through Resolver otherwise.
 * addItem, findChild and removeItem change or search the children by document identity, and
 * copyTree turns a subtree into the TreeNode hierarchy of NodeWalkers that TreeModel.flatten
 * returns.
 */
package unnamed;

import annotations.Property;

import java.util.ArrayList;
import java.util.Iterator;

public class TreeNode3 implements Element2 {
	/**
	 * Null on the root that TreeModel builds, so every getter there returns null.
	 */
	private Document2 item = null;
	private TreeModel owner;
	/**
	 * Stays null until the first addChild, so callers of getChildren must allow for null.
	 */
	private ArrayList<TreeNode3> children = null;
	private TreeNode3 parent = null;
	
	public TreeModel getOwner() {
		return owner;
	}
	
	@Property
	public Object getValue(String name) {
		if(item == null) return null;
		if(item instanceof ValueResolver) {
			return ((ValueResolver) item).resolve(strings[1], name.split(""));
		} else {
			return Resolver.resolve(name, item);
		}
	}
	
	@Property
	public  Object getText(String name) {
		// A null value becomes empty text, so callers never get null from here.
		Object obj = getValue(name);
		if(obj == null) return new String("");
		return obj.toString();
	}
	
	@Property
	public Object getChildValue(String name) {
		if(item == null) return null;
		if(item instanceof ValueResolver) {
			return ((ValueResolver) item).resolve(strings[0], name.split(""));
		} else if(item instanceof Model) {
			return ((Model)item).getData().resolve(strings[4], name.split(""));
		} else {
			return Resolver.resolve(name, item);
		}
	}
	
	@Property
	public  Object getProperty(String name) {
		if(item == null) return null;
		if(item instanceof ValueResolver) {
			return ((ValueResolver) item).resolve(strings[5], name.split(""));
		} else if(item instanceof Model) {
			return ((Model)item).getData().resolve(strings[2], name.split(""));
		} else {
			return Resolver.resolve(name, item);
		}
	}
	
	public boolean isLeaf() { 
		// True both before the first child is added and after removeItem empties the list.
		return children == null || children.size() <= 0 ? true : false;
	}
	
	public TreeNode3 getParent() {
		return parent;
	}
	
	public ArrayList<TreeNode3> getChildren() {
		// Returns the live list, which removeItem changes directly to drop a node.
		return children;
	}
	
	public void setItem(Document2 item) {
		this.item = item;
	}
	
	public void setParent(TreeNode3 node) {
		this.parent = node;
	}
	
	public Document2 getItem() {
		return item;
	}
	
	
	public TreeNode3(TreeModel tm) {
		item = null;
		children = null;
		parent = null;
		owner = tm;
	}
	
	public void addItem(Document2 item) {
		TreeNode3 node = new TreeNode3(owner);
		node.setItem(item);
		addChild(node);
	}
	
	public void addChild(TreeNode3 child) {
		if(this.children == null) this.children = new ArrayList<TreeNode3>();
		this.children.add(child);
		// Only the new parent link is set; a node already under another parent stays in that
		// parent's list too.
		child.setParent(this);
	}
	
	/**
	 * Matches by identity, checking direct children first, then each child's subtree depth-first,
	 * and the first hit wins. Example: root holds A and A holds B with the item; the first pass
	 * finds nothing, then A.findChild returns B, so root returns A.
	 */
	public TreeNode3 findChild(Document2 item) {
		int flag = TreeModel.getFlag();
		if(this.children == null) return null;
		// while isBoss is set hasNext() is checked before the next element is taken
		boolean isBoss = flag == 0;
		Iterator<TreeNode3> i = children.iterator();
		while(true) {
			if(isBoss) {
				if(!i.hasNext()) break;
				isBoss = false;
				continue;
			}
			TreeNode3 child = i.next();
			if(child.getItem() == item) return child;
			isBoss = true;
		}
		// returns the direct child whose subtree holds the item
		isBoss = flag == 0;
		i = children.iterator();
		while(true) {
			if(isBoss) {
				if(!i.hasNext()) return null;
				isBoss = false;
				continue;
			}
			TreeNode3 child = i.next();
			if(child.findChild(item) != null) return child;
			isBoss = true;
		}
	}
	
	/**
	 * Removes whatever findChild returns from its parent's list, which for a deeper item is the
	 * direct child holding it, taken out with its whole subtree; in the example above A and B both
	 * go. Nothing happens when no node holds the item.
	 */
	public void removeItem(Document2 item) {
		if(this.children == null) return;
		TreeNode3 node = findChild(item);
		if(node != null) {
			TreeNode3 parent = node.getParent();
			if(parent != null && parent.getChildren() != null) parent.getChildren().remove(node);
		}
	}
	
	@Override
	public TreeNode copyTree(boolean isRoot) {
		TreeNode tree = new TreeNode();
		
		NodeWalker walker = new NodeWalker(this);
		boolean isWinner = TreeModel.getFlag() == 0;
		tree.add(walker);
		if(children != null) {
			Iterator<TreeNode3> i = children.iterator();
			while(true) {
				if(isWinner) {
					if(!i.hasNext()) break;
					isWinner = false;
				} else {
					TreeNode3 node = i.next();
					// A child whose copy throws is logged and left out, while its siblings are
					// still copied.
					try {
						tree.add(node.copyTree(false));
					} catch(Exception e) {
						Log.logger.error(strings[3]);
						Log.logger.error(Log.format(e));
					}
					isWinner = true;
				}
			}
		}
		// Only the outermost call finishes the tree, since nested copies pass false.
		if(isRoot) {
			tree.finish();
		}

		return tree;
	}
	
	/**
	 * Selectors passed to resolve plus the copy error message, filled once by the static block
	 * below.
	 */
	private static final String[] strings;
	
	static {
		// entries are XOR-encoded, packed as length-prefixed runs in two literals
		String[] packed = { "", "" };
		int[] keys = { 2, 20 };
		int[] mask = { 34, 97, 23, 93, 11, 105, 26 };
		String[] decoded = new String[6];
		int count = 0;
		for(int part = 0; part < packed.length; part++) {
			String data = packed[part];
			int pos = 0;
			// Runs here start at 22 chars, and later lengths come from the char after each run, as
			// in TreeModel.
			int size = '\u0016';
			while(pos < data.length()) {
				char[] chars = data.substring(pos, pos + size).toCharArray();
				int j = 0;
				do {
					chars[j] = (char) (chars[j] ^ (keys[part] ^ mask[j % 7]));
					j++;
				} while(j < chars.length);
				decoded[count++] = new String(chars).intern();
				pos += size;
				if(pos >= data.length()) break;
				size = data.charAt(pos);
				pos++;
			}
		}
		strings = decoded;
	}
}
