package unnamed;

/** A scene item read with bounds (min/max X and Y): its scene object is a page of its transform, bounds and properties. */
public abstract class BoundedItem extends Named {

	public double minX;
	public double minY;
	public double maxX;
	public double maxY;

	protected BoundedItem(String title) {
		super(title);
	}

	@Override
	protected ChangeEvent2 create(boolean debug, Context2 context, Options settings, boolean addChildren,
			boolean addToScene) {
		Page page = new Page(context, settings);
		page.setTitle(title, false);
		page.applyTransform(transform, properties, false, false, false);
		PropertyMap values = page.getProperties();
		values.put("minX", minX);
		values.put("minY", minY);
		values.put("maxX", maxX);
		values.put("maxY", maxY);
		page.setDescription(description, false);
		page.setStyle(style);
		if (addChildren) {
			page.expand();
		}
		return page;
	}
}
