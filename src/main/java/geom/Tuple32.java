package geom;

/** Three single-precision coordinates, as the float points and vectors give them. */
public interface Tuple32 {

	float getX();

	float getY();

	float getZ();
}
