package unnamed;

import geom.Vector33;

/**
 * A 2-D level view of an element: its title, the element shown with its display dimensions, grid and rulers,
 * the scene view it belongs to, and where its centre lies. Told of model changes, it redraws.
 */
public class Level2 extends Action implements ModelObserver {
	private static final long serialVersionUID = 1L;

	private final LayoutMode layoutMode;
	private final String name;
	private String title = "";
	private String subtitle = "";
	private boolean closable;
	private boolean gridVisible = true;
	private boolean rulersVisible = true;
	private Action sceneNode;
	private DimensionsModel dimensions;
	private final Vector33 centre = new Vector33();
	private Element3 selected;

	public Level2(Context2 context, LayoutMode layoutMode, String name) {
		super(context, false, true, ViewKind.TOP_VIEW);
		this.layoutMode = layoutMode;
		this.name = name;
		setOpen(false);
	}

	public LayoutMode getLayoutMode() {
		return layoutMode;
	}

	/** Shows the element, centred on the given point (the element's place for none). */
	public void open(Element3 element, Archive locator, Vector33 at) {
		setElement(element);
		dimensions = element == null ? null : element.getDimensions();
		centre.set(at != null ? at : new Vector33(element == null ? 0.0 : element.getX(), element == null ? 0.0 : element.getY(), 0.0));
		setOpen(element != null);
		requestUpdate();
	}

	/** The level's own display dimensions, else those of its element. */
	public DimensionsModel getDimensions() {
		return dimensions != null ? dimensions : (getElement() == null ? null : getElement().getDimensions());
	}

	/** The unit settings of the level: its dimensions. */
	public DimensionsModel getUnitSettings() {
		return getDimensions();
	}

	/** The camera of the level: its canvas, whose scale is the zoom. */
	public CaptureTarget getCamera() {
		return getCanvas();
	}

	public double getScale() {
		return getCanvas().getZoom();
	}

	/** Centres the level on the point (in the document's coordinates), moved by mx, my. */
	public void renderTo(Vector33 point, Document4 document, float mx, float my) {
		Vector33 world = new Vector33(point);
		if (document != null && document.getTransform(false) != null) {
			document.getTransform(false).transform(world);
		}
		centre.set(world.x + mx, world.y + my, world.z);
		requestUpdate();
	}

	public Vector33 getCentre() {
		return new Vector33(centre);
	}

	/** Whether the point lies inside the visible part of the level at the given scale. */
	public boolean contains(double x, double y, double scale) {
		double halfWidth = getWidth() / 2.0 / scale;
		double halfHeight = getHeight() / 2.0 / scale;
		return Math.abs(x - centre.x) <= halfWidth && Math.abs(y - centre.y) <= halfHeight;
	}

	public Action getSceneNode() {
		return sceneNode;
	}

	public void setSceneNode(Action node) {
		this.sceneNode = node;
	}

	public void setGridVisible(boolean visible) {
		gridVisible = visible;
		requestUpdate();
	}

	public boolean isGridVisible() {
		return gridVisible;
	}

	public void setRulersVisible(boolean visible) {
		rulersVisible = visible;
		requestUpdate();
	}

	public boolean isRulersVisible() {
		return rulersVisible;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public boolean isClosable() {
		return closable;
	}

	public void setClosable(boolean closable) {
		this.closable = closable;
	}

	@Override
	public String getCaption() {
		return name;
	}

	public Element3 getSelectedElement() {
		return selected;
	}

	public void setSelectedElement(Element3 element) {
		selected = element;
	}

	public void clearSelection() {
		selected = null;
		requestUpdate();
	}

	/** Redraws the level with what its element now holds. */
	public void updateView() {
		dimensions = getElement() == null ? null : getElement().getDimensions();
		requestUpdate();
	}

	/** Tells that the level's content changed: it is drawn again. */
	public void fireChanged() {
		updateView();
	}

	@Override
	public void handleModelEvent(ModelEvent event) {
		updateView();
	}
}
