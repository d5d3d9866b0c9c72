package unnamed;

/** A marker; the class also keeps the set of markers currently registered (none until one is registered). */
public class Marker extends ImageHolder {
	private static Marker[] registered;

	/** A marker on the image, at no point yet. */
	public Marker(java.awt.image.BufferedImage image) {
		super(image);
	}

	public void setCenter(geom.Point2 center) {
		setPoint(center);
	}

	public static Marker[] getInstances() {
		return registered;
	}

	public static void setInstances(Marker[] markers) {
		registered = markers;
	}

	public static Marker[] getMarkers() {
		return registered;
	}

	public static void setMarkers(Marker[] markers) {
		registered = markers;
	}

	public static Marker[] getKeys() {
		return registered;
	}

	public static void setKeys(Marker[] markers) {
		registered = markers;
	}

	public static Marker[] current() {
		return registered;
	}

	public static Marker[] getCurrent() {
		return registered;
	}

	public static void reset(Marker[] markers) {
		registered = markers;
	}

	public static void process(Marker[] markers) {
		registered = markers;
	}

	public static void release(Marker[] markers) {
		registered = markers;
	}

	public static void mark(Marker[] markers) {
		registered = markers;
	}
}
