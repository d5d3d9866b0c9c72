package unnamed;

import geom.Vector33;

/** A small map over a view: the element it shows, centred on it, and a location marked on it. */
public class OverviewMap extends javax.swing.JPanel {
	private static final long serialVersionUID = 1L;

	private Element3 element;
	private Vector33 location;
	private Vector33 centre = new Vector33();

	public Element3 getElement() {
		return element;
	}

	public void setElement(Element3 element) {
		this.element = element;
		repaint();
	}

	public void centerOn(Element3 element) {
		if (element != null) {
			centre = new Vector33(element.getX(), element.getY(), 0.0);
		}
		repaint();
	}

	/** Marks the location (in the options' document) with a marker of the given sizes. */
	public void showLocation(Vector33 location, Options options, float size, float range) {
		Vector33 world = location == null ? null : new Vector33(location);
		if (world != null && options != null && options.getTransform(false) != null) {
			options.getTransform(false).transform(world);
		}
		this.location = world;
		repaint();
	}

	public Vector33 getMarkedLocation() {
		return location;
	}

	public Vector33 getCentre() {
		return centre;
	}
}
