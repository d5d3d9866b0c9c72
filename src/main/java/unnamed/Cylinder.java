package unnamed;

/** A cylinder-shaped object of a model (a pipe, a support): its diameter and length, in the model's or in world units. */
public interface Cylinder {

	float getDiameter(boolean world);

	float getLength(boolean world);
}
