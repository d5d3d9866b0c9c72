package imaging;

/** The size, in pixels, of an image to render. */
public class ImageSize {

	/** The size used when none is given: a 2K panorama. */
	public static final ImageSize defaultDim = new ImageSize(Resolution._2K.getWidth(), Resolution._2K.getWidth() / 2);

	private final int width;
	private final int height;

	public ImageSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}
}
