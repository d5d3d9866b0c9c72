package geom;

/** A point or vector whose three coordinates can be read. */
public interface Measurable {

	double getX();

	double getY();

	double getZ();
}
