package unnamed;

/**
 * Told of what happens to the nodes of an item tree. Each event has a method of its own; a handler overrides
 * those it answers to, the others do nothing.
 */
public interface NodeEventHandler {

	default void onLoad(EventContext context) {
	}

	default void onSave(EventContext context) {
	}

	default void onShow(EventContext context) {
	}

	default void onDestroy(EventContext context) {
	}

	default void onFocus(EventContext context) {
	}

	default void onBlur(EventContext context) {
	}

	default void onResize(EventContext context) {
	}

	default void onScroll(EventContext context) {
	}

	default void onSelect(EventContext context) {
	}

	default void onDeselect(EventContext context) {
	}

	default void onRefresh(EventContext context) {
	}

	default void onOpen(EventContext context) {
	}

	default void onHide(EventContext context) {
	}

	default void onClose(EventContext context) {
	}

	default void onEnable(EventContext context) {
	}

	default void onDisable(EventContext context) {
	}

	default void onInsert(EventContext context) {
	}

	default void fireNodeAdded(EventContext context) {
	}

	default void fireNodeUpdated(EventContext context) {
	}

	default void fireNodeRemoved(EventContext context) {
	}

	default void fireMoved(EventContext context) {
	}

	default void fireRestored(EventContext context) {
	}

	default void onDestroy2(EventContext context) {
	}

	default void onSelectionChanged(EventContext context) {
	}

	default void onNodeAdded(EventContext context) {
	}

	default void onNodeRemoved(EventContext context) {
	}

	default void onNodeMoved(EventContext context) {
	}

	default void onNodeRenamed(EventContext context) {
	}

	default void onNodeUpdated(EventContext context) {
	}

	default void onNodeLocked(EventContext context) {
	}

	default void onNodeHidden(EventContext context) {
	}

	default void onNodeShown(EventContext context) {
	}

	default void onNodeExpanded(EventContext context) {
	}

	default void onNodeCollapsed(EventContext context) {
	}

	default void onNodeSelected(EventContext context) {
	}

	default void onListRefresh(EventContext context) {
	}

	default void onNodeReset(EventContext context) {
	}

	default void onItemsRefresh(EventContext context) {
	}

	default void onGroupsChanged(EventContext context) {
	}

	default void onNodeFocused(EventContext context) {
	}

	default void onShapesChanged(EventContext context) {
	}

	default void onNodeDragged(EventContext context) {
	}

	default void onNodeDropped(EventContext context) {
	}

	default void onNodeStarted(EventContext context) {
	}

	default void onNodeStopped(EventContext context) {
	}

	default void onNodeEnded(EventContext context) {
	}
}
