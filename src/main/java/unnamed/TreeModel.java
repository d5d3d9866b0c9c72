/*
 * Keeps a tree of documents under a root node with no item, built one level deep, rebuilds or
 * edits it when context events arrive, and tells registered NodeListeners after each change. The
 * lifecycle handlers read the controller and document list from the EventContext under keys from
 * the static names table, rebuild through buildTree, then call every listener with an EventArgs
 * carrying this model and the controller. flatten copies the tree into a TreeNode hierarchy that
 * rootNode(), the setTable wrapper and getExport read, so those views show the tree only as of
 * their last copy. The static flag shapes every dispatch loop, and the static block leaves it at
 * zero.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.EventListenerList;

public class TreeModel implements NodeEventHandler, ColumnSource {
	private AttributeMap helper = new AttributeMap();
	/**
	 * Registered NodeListeners; each dispatch loop works on an array copy taken from it before the
	 * first call.
	 */
	private final EventListenerList listeners = new EventListenerList();
	/**
	 * Replaced wholesale by each buildTree call, so references taken earlier still point at the
	 * old tree.
	 */
	protected TreeNode3 rootNode = null;
	protected Context2 owner = null;
	protected AppController root = null;
	
	public AttributeMap getHelper() {
		return helper;
	}
	public Context2 getOwner() {
		return owner;
	}
	public AppController getRoot() {
		return root;
	}
	
	public TreeModel(AppController root, Context2 owner, List<Document2> model) {
		// The static flag is read before anything else; with it at zero, as the static block
		// leaves it, no markers are set. The tree is built from model at once, and a null list
		// gives a root with no children.
		int flag = getFlag();
		this.root = root;
		this.owner = owner;
		
		buildTree(model);
		if(flag != 0) {
			Marker.setMarkers(new Marker[3]);
		}
	}
	
	/**
	 * Registers the listener only if that same instance is not already present, so a second add of
	 * one object is ignored and it hears each event once.
	 */
	public void addListener(NodeListener listener) {
		NodeListener[] listeners = this.listeners.getListeners(NodeListener.class);
		// while isBoss is set the bound is checked before the next element is taken
		boolean isBoss = getMask() != 0;
		int i = 0;
		while(true) {
			if(isBoss) {
				if(i >= listeners.length) break;
				isBoss = false;
				continue;
			}
			// Compared by identity, so an equal but distinct listener object is still added.
			if(listeners[i] == listener) return;
			i += 1;
			isBoss = true;
		}
		this.listeners.add(NodeListener.class, listener);
	}
	
	/**
	 * Because addListener never stores one object twice, one call removes it fully.
	 */
	public void removeListener(NodeListener listener) { 
		this.listeners.remove(NodeListener.class, listener);
	}
	
	public NodeListener[] getListeners() {
		return this.listeners.getListeners(NodeListener.class);
	}
	
	public TreeNode flatten() {
		// Each call returns a new copy, finished at its root, so changing it does not touch
		// rootNode.
		return rootNode.copyTree(true);
	}
		
	public void buildTree(List<Document2> model) {
		boolean isBoss = getMask()!=0;
		// The root never carries a document; each entry of model becomes one direct child in list
		// order. Example: a list of three documents gives a root with three leaf children.
		rootNode = new TreeNode3(this);
		rootNode.setItem(null);
		if(model != null) {
			Iterator<Document2> i = model.iterator();
			while(true) {
				if(isBoss) {
					if(!i.hasNext()) return;
					isBoss = false;
				} else {
					Document2 doc = i.next();
					TreeNode3 node = new TreeNode3(this);
					node.setItem(doc);
					rootNode.addChild(node);
					isBoss = true;
				}
			}
		}
	}
	
	@Override
	public void onLoad(EventContext context) {
		boolean isBoss = getFlag()==0;
		AppController root = (AppController) context.get(names[6]);
		// The cast needs an ArrayList; any other type under that key throws ClassCastException
		// before the tree is touched.
		ArrayList<Document2> list = (ArrayList<Document2>) context.get(names[4]);
		if(list==null) return;
		buildTree(list);
		
		if(this.getListeners()!=null && this.getListeners().length > 0) {
			EventArgs args = new EventArgs();
			args.put(names[2], this);
			args.put(names[0], root);
			
			// The array is taken before dispatch, so a listener added or removed by a callback
			// only affects later events.
			NodeListener[] all = getListeners();
			int i = 0;
			while(true) {
				if(isBoss) {
					if(i >= all.length) return;
					isBoss = false;
				} else {
					all[i].onMove(args);
					i++;
					isBoss = true;
				}
			}
		}
	}
	
	@Override
	public void onSave(EventContext context) {
		AppController root = (AppController) context.get(names[0]);
		
	}
	
	@Override
	public void onShow(EventContext context) {
		AppController root = (AppController) context.get(names[0]);
	}
	
	@Override
	public void onDestroy(EventContext context) {
		
	}
	
	@Override
	public void onFocus(EventContext context) {
		
	}
	
	@Override
	public void onBlur(EventContext context) {
		
	}
	
	@Override
	public void onResize(EventContext context) {
		
	}
	
	@Override
	public void onScroll(EventContext context) {
		
	}
	
	@Override
	public void onSelect(EventContext context) {
		
	}
	
	@Override
	public void onDeselect(EventContext context) {
		
	}
	
	@Override
	public void onRefresh(EventContext context) {
		
	}
	
	@Override
	public void onOpen(EventContext context) {
		
	}
	
	@Override
	public void onHide(EventContext context) {
		
	}
	
	@Override
	public void onClose(EventContext context) {
		
	}
	
	@Override
	public void onEnable(EventContext context) {
		
	}
	
	@Override
	public void onDisable(EventContext context) {
		
	}
	
	@Override
	public void onInsert(EventContext context) {
		AppController root = (AppController) context.get(names[0]);
		boolean isBoss = getFlag()==0;
		ArrayList<Document2> list = (ArrayList<Document2>) context.get(names[1]);
		if(list==null) return;
		buildTree(list);
		
		if(this.getListeners() !=null && this.getListeners().length > 0) {
			EventArgs args = new EventArgs();
			args.put(names[3], this);
			args.put(names[0], root);
			NodeListener[] all = getListeners();
			int i = 0;
			while(true) {
				if(isBoss) {
					if(i >= all.length) return;
					isBoss = false;
				} else {
					all[i].onMove(args);
					i++;
					isBoss = true;
				}
			}
		}
	}
	
	@Override
	public void fireNodeAdded(EventContext context) {
		boolean isBoss = getFlag()==0;
		AppController root = (AppController) context.get(names[0]);
		Document2 doc = (Document2) context.get(names[7]);
		if(doc==null) return;
		rootNode.addItem(doc);
		if(this.getListeners()!=null && this.getListeners().length > 0) {
			EventArgs args = new EventArgs();
			args.put(names[3], this);
			args.put(names[0], root);
			args.put(names[5], context.get(names[5]));
			NodeListener[] all = getListeners();
			int i = 0;
			while(true) {
				if(isBoss) {
					if(i >= all.length) return;
					isBoss = false;
				} else {
					all[i].onCreate(args);
					i++;
					isBoss = true;
				}
			}
		}
	}
	
	@Override
	public void fireNodeUpdated(EventContext context) {
		boolean isBoss = getMask() != 0;
		AppController root = (AppController) context.get(names[0]);
		if(this.getListeners()!=null && this.getListeners().length > 0) {
			EventArgs args = new EventArgs();
			args.put(names[3], this);
			args.put(names[0], root);
			args.put(names[5], context.get(names[5]));
			NodeListener[] all = getListeners();
			int i = 0;
			while(true) {
				if(isBoss) {
					if(i >= all.length) return;
					isBoss = false;
				} else {
					all[i].onUpdate(args);
					i++;
					isBoss = true;
				}
			}
		}
	}
	
	@Override
	public void fireNodeRemoved(EventContext context) {
		boolean isBoss = getFlag()==0;
		AppController root = (AppController) context.get(names[0]);
		Document2 doc = (Document2) context.get(names[5]);
		if(doc==null) return;
		rootNode.removeItem(doc);
		
		if(this.getListeners()!=null && this.getListeners().length > 0) {
			EventArgs args = new EventArgs();
			args.put(names[3], this);
			args.put(names[0], root);
			args.put(names[5], context.get(names[5]));
			NodeListener[] all = getListeners();
			int i = 0;
			while(true) {
				if(isBoss) {
					if(i >= all.length) return;
					isBoss = false;
				} else {
					all[i].onDelete(args);
					i++;
					isBoss = true;
				}
			}
		}
	}
	
	@Override
	public void fireMoved(EventContext context) {
		boolean isBoss = getFlag()==0;
		AppController root = (AppController) context.get(names[0]);
		if(this.getListeners()!=null && this.getListeners().length > 0) {
			EventArgs args = new EventArgs();
			args.put(names[3], this);
			args.put(names[0], root);
			NodeListener[] all = getListeners();
			int i = 0;
			while(true) {
				if(isBoss) {
					if(i >= all.length) return;
					isBoss = false;
				} else {
					all[i].onMove(args);
					i++;
					isBoss = true;
				}
			}
		}
	}
	
	@Override
	public void fireRestored(EventContext context) {
		boolean isBoss = getFlag()==0;
		AppController root = (AppController) context.get(names[0]);
		if(this.getListeners()!=null && this.getListeners().length > 0) {
			EventArgs args = new EventArgs();
			args.put(names[3], this);
			args.put(names[0], root);
			NodeListener[] all = getListeners();
			int i = 0;
			while(true) {
				if(isBoss) {
					if(i >= all.length) return;
					isBoss = false;
				} else {
					all[i].onRestore(args);
					i++;
					isBoss = true;
				}
			}
		}
	}

	@Override
	public void onDestroy2(EventContext context) {
		
	}
	
	// the tree as table rows: one root node, filled anew from the tree before a table hears of a change
	private final TreeNode rows = new TreeNode();

	/**
	 * Refills rows on every call and returns the same object each time, so a table holding it sees
	 * later refills too.
	 */
	public TreeNode rootNode() {
		fillRows();
		return rows;
	}

	/**
	 * Copies the tree fresh through flatten, then moves the copy's top-level children into rows.
	 * The loop ends only because adding a child to rows takes it out of tree, so the count falls
	 * with each pass.
	 */
	private void fillRows() {
		TreeNode tree = flatten();
		rows.removeAllChildren();
		rows.setUserObject(tree.getUserObject());
		while(tree.getChildCount() > 0) rows.add((TreeNode) tree.getChildAt(0));
	}

	// the table shows the tree and is told of each change, once its rows are filled anew
	public void setTable(NodeListener table) {
		// A new wrapper is made per call, so setTable called twice with one table registers two
		// wrappers and each change reaches the table twice; removeListener(table) removes neither,
		// since the wrapper is a different object.
		addListener(new NodeListener() {
			public void onCreate(EventArgs args) { fillRows(); table.onCreate(args); }
			public void onUpdate(EventArgs args) { fillRows(); table.onUpdate(args); }
			public void onDelete(EventArgs args) { fillRows(); table.onDelete(args); }
			public void onMove(EventArgs args) { fillRows(); table.onMove(args); }
			public void onRestore(EventArgs args) { fillRows(); table.onRestore(args); }
		});
	}

	public Export getExport() {
		// Each Export gets its own copy of the tree taken at the time of the call.
		return new Export(flatten());
	}

	/**
	 * Shared by every TreeModel and TreeNode3; it picks whether the dispatch loops check their
	 * bound first, and the constructor reads it to decide on markers.
	 */
	private static int flag = 0;
	public static void setFlag(int i) {
		flag = i;
	}
	
	public static int getFlag() {
		return flag;
	}
	
	public static int getMask() {
		// Returns 48 when the flag is zero, else 0; callers only test whether it is nonzero, which
		// at flag zero means the bound is checked before each element is taken.
		return getFlag() == 0 ? 48 : 0;
	}
	
	/**
	 * Keys for EventContext and EventArgs entries, filled once by the static block; the controller
	 * is always passed on under names[0].
	 */
	private static final String[] names;
	
	static {
		// Runs before names is filled; flag already starts at zero, so this restates the default.
		setFlag(0);
		// entries are XOR-encoded, packed as length-prefixed runs in two literals
		String[] packed = { "", "" };
		int[] keys = { 2, 71 };
		int[] mask = { 88, 76, 125, 122, 11, 99, 87 };
		String[] decoded = new String[8];
		int count = 0;
		for(int part = 0; part < packed.length; part++) {
			String data = packed[part];
			int pos = 0;
			// The first run is 8 chars long; after each run the next char gives the length of the
			// run that follows.
			int size = '\b';
			while(pos < data.length()) {
				char[] chars = data.substring(pos, pos + size).toCharArray();
				int j = 0;
				do {
					// Each char is XORed with its part's key and a mask entry that repeats every 7
					// chars. Example: the fourth char of a run in the second part uses 71 ^ 122.
					chars[j] = (char) (chars[j] ^ (keys[part] ^ mask[j % 7]));
					j++;
				} while(j < chars.length);
				// Runs from both parts fill one array in order, and interning lets keys be
				// compared by identity. Slots not reached stay null, and a run longer than the
				// remaining text throws during class initialization.
				decoded[count++] = new String(chars).intern();
				pos += size;
				if(pos >= data.length()) break;
				size = data.charAt(pos);
				pos++;
			}
		}
		names = decoded;
	}
}
