package unnamed;

/** Told when the selection of the program changes, a node opens or closes, or a file is asked for. */
public interface SelectionListener {

	default void onSelectionChanged(SelectionEvent event) {
	}

	default void onSelectionChanged(SelectionEvent previous, SelectionEvent current) {
	}

	default void onSelectionCleared(SelectionEvent event) {
	}

	default void onNodeOpened(NodeEvent event) {
	}

	default void onNodeClosed(NodeEvent event) {
	}

	default void onFileLoadRequest(SelectionEvent event) {
	}

	default void onFileSaveRequest(FileEvent event) {
	}
}
