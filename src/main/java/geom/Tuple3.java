package geom;

/** Three double-precision coordinates, as the double points and vectors give them. */
public interface Tuple3 {

	double getX();

	double getY();

	double getZ();
}
