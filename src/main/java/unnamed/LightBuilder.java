package unnamed;

/** A light read for the scene. */
public class LightBuilder extends BoundedItem {

	public LightBuilder() {
		super("Light");
	}
}
