package unnamed;

/** An entity made of several levels (segments): its ratio (size) and how many levels it has. */
public interface LeveledEntity extends Entity {

	double getRatio();

	int getCount();
}
