package unnamed;

/** An entity of one level: its ratio (size), in the model's or in world units. */
public interface SimpleEntity extends Entity {

	double getRatio(boolean world);
}
