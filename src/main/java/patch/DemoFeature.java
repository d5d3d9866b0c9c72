package patch;

/** The kinds of patch work the patch dialog sets up. */
public enum DemoFeature {
	DEMO_PATCH, DEMO_HQ_FLATTEN, VIRTUAL, AUGMENT;

	public String getTitle() {
		return name();
	}
}
