package unnamed;

import geom.DoublePair;
import geom.Vector33;

/** What a pick in a view hit: where, on which locator and kind of image, and at which angles of a panorama. */
public class PickHit {
	private final PointBounds bounds;
	private Archive source;
	private Panorama kind;
	public DoublePair angles;

	public PickHit(PointBounds bounds) {
		this.bounds = bounds;
	}

	public Vector33 getPosition() {
		return bounds.getCenter();
	}

	public void setSource(Archive source, Panorama kind) {
		this.source = source;
		this.kind = kind;
	}

	public Archive getSource() {
		return source;
	}

	public Panorama getKind() {
		return kind;
	}
}
