package unnamed;

/** Follows the nodes of a tree as they are created, changed, moved, restored or removed; while it updates itself it says so. */
public interface Updatable {

	void setUpdating(boolean updating);

	boolean isUpdating();

	void onCreate(NodeEvent e);

	void onRestore(NodeEvent e);

	void onUpdate(NodeEvent e);

	void onDelete(NodeEvent e);

	void onMove(NodeEvent e);
}
