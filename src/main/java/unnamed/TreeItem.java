package unnamed;

/** An entry of a tree list: the object it shows, the entry it lies under and the key it is found by. */
public class TreeItem {
	private final TreeItem parent;
	private final ChangeEvent2 event;
	private Object key;

	public TreeItem(TreeItem parent, ChangeEvent2 event) {
		this.parent = parent;
		this.event = event;
	}

	public ChangeEvent2 getEvent() {
		return event;
	}

	public Object getKey() {
		return key;
	}

	public void setKey(Object key) {
		this.key = key;
	}
}
