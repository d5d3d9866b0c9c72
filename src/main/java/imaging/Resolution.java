package imaging;

/** The resolutions a panorama patch is rendered at, largest first; the constant's name (less its underscore) is its label. */
public enum Resolution {
	_8K(8192), _4K(4096), _2K(2048);

	private final int width;

	Resolution(int width) {
		this.width = width;
	}

	/** The width of the rendered panorama, in pixels; its height is half of it. */
	public int getWidth() {
		return width;
	}

	public String getLabel() {
		return name().substring(1);
	}

	/** The labels of all resolutions, in the order of values(). */
	public static String[] labels() {
		Resolution[] all = values();
		String[] labels = new String[all.length];
		for (int i = 0; i < all.length; i++) {
			labels[i] = all[i].getLabel();
		}
		return labels;
	}
}
