package unnamed;

/** A surface an item spans, for picking and area queries. */
public interface SurfaceData {

	boolean isValid();

	double distanceTo(double x, double y, double z);

	boolean intersects(Bounds query);
}
