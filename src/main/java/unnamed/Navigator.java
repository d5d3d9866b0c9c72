package unnamed;

import java.awt.Color;

/** The pages of a document (Options): a tree of documents, each standing for a page's model. */
public class Navigator {
	private final Document3 root = new Document3();

	/** The top of the page tree. */
	public Document3 getDocument() {
		return root;
	}

	/** Makes a page under the top: a document whose model has the name and the id. */
	public Document3 createDocument(String name, int index, long id, Object parent) {
		Model model = new Model(Context2.getInstance());
		model.setName(name, false);
		model.setId(id);
		Document3 page = new Document3();
		page.setModel(model);
		model.setDocument(page);
		root.addChild(page);
		return page;
	}

	/** Gives the model (and, if deep, its child models) the colour; null takes it back. */
	public static void applyColor(Model model, Color color, boolean deep) {
		model.setColor(color);
		if (deep) {
			model.forEachModel(child -> child.setColor(color));
		}
	}
}
