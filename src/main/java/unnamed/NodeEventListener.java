package unnamed;

/** Told when a node of the scene is deleted. */
public interface NodeEventListener {

	void onNodeDeleted(NodeDeletedEvent event);
}
