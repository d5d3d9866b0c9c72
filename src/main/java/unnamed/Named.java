package unnamed;

import geom.Matrix;

/**
 * An item read for the scene (by XmlSceneLoader): its title, transform, texts and properties.
 * createObject makes the scene object of the item; each kind of item makes its own in create.
 */
public abstract class Named {

	public String title;
	public String description;
	public String style;
	public Matrix transform = new Matrix();
	public final PropertyMap properties = new PropertyMap();

	protected Named(String title) {
		this.title = title;
	}

	/** Makes the scene object of this item. */
	protected abstract ChangeEvent2 create(boolean debug, Context2 context, Options settings, boolean addChildren,
			boolean addToScene);

	public ChangeEvent2 createObject(boolean debug, Context2 context, Options settings, boolean addChildren,
			boolean addToScene) {
		return create(debug, context, settings, addChildren, addToScene);
	}
}
