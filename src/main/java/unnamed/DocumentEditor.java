package unnamed;

/** Puts models and scene objects into a document tree. */
public class DocumentEditor {

	/** Adds a document for the model below the parent; notify: tell the parent's listeners. Returns the new document. */
	public Document3 addModel(Model model, Document3 parent, boolean notify) {
		Document3 document = new Document3();
		document.setModel(model);
		parent.addChild(document);
		if (notify) {
			parent.getNotifier().notifyChange(ChangeType.ITEM_ADDED, model, false, null);
		}
		return document;
	}

	/**
	 * Puts the object into the document at index (-1: at the end); with options replacing, an object of the same id
	 * that is there already goes. notify: tell the document's listeners.
	 */
	public void addObject(ChangeEvent2 object, Document3 document, InsertOptions options, boolean notify, int index,
			Object detail) {
		if (options != null && options.isReplace()) {
			document.forEachObject(other -> {
				if (other != object && other.getId() == object.getId()) {
					Document3.of(other).removeObject(other);
				}
			});
		}
		document.addObject(object, index);
		if (notify) {
			document.getNotifier().notifyChange(ChangeType.ITEM_ADDED, object, false, detail);
		}
	}
}
