package unnamed;

/** An item that has a place in the scene and can be located there. */
public interface LocalizedFeature {

	/** The feature's state: selected, under the mouse, its locator. */
	FeatureData getData();

	/** The element the feature lies on. */
	Element3 getElement();
}
