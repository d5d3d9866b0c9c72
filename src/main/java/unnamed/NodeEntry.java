package unnamed;

/** The entry of an item in a tree; it is told what happens in the dialogs opened for items. */
public interface NodeEntry extends java.util.EventListener {

	/** The item the entry stands for. */
	FailedSource getNode();

	void onItemChanged(DialogEvent event);

	void onItemSelected(DialogEvent event);

	void onItemDeselected(DialogEvent event);

	void onStateD(DialogEvent event);

	void onStateE(DialogEvent event);

	void onStateF(DialogEvent event);

	void onStateG(DialogEvent event);
}
