package unnamed;

/** An item of the document whose source a patch is made for; it is updated once the patch is saved. */
public interface SourceItem {

	String getName();

	/** Re-reads the item from its source; with notify the views are told. */
	void update(boolean reload, boolean notify);
}
