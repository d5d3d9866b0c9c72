package unnamed;

/** A new image for a locator. */
public class ImageUpdate {
	private final Archive locator;

	public ImageUpdate(Archive locator) {
		this.locator = locator;
	}

	public Archive getLocator() {
		return locator;
	}
}
