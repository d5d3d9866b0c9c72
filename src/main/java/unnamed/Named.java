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
	/** Where the item reports what happens while it is made; may be null. */
	public HelpInfo helpInfo;
	private String id;

	protected Named(String title) {
		this.title = title;
	}

	protected Named(String title, HelpInfo helpInfo) {
		this(title);
		this.helpInfo = helpInfo;
	}

	/** The id the item was read with; its scene object gets it when it is a number. */
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public Matrix getTransform() {
		return transform;
	}

	public void setTransform(Matrix transform) {
		this.transform = transform;
	}

	/** Makes the scene object of this item. */
	protected abstract ChangeEvent2 create(boolean debug, Context2 context, Options settings, boolean addChildren,
			boolean addToScene);

	public ChangeEvent2 createObject(boolean debug, Context2 context, Options settings, boolean addChildren,
			boolean addToScene) {
		ChangeEvent2 object = create(debug, context, settings, addChildren, addToScene);
		if (object != null && id != null && id.matches("-?\\d{1,18}")) {
			object.setId(Long.parseLong(id));
		}
		return object;
	}
}
