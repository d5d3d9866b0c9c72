package unnamed;

/** One entry of a FileNode. */
public class FileEntry2 {

	private final int page;
	private final float x;
	private final float y;
	private final float z;
	private final int viewIndex;
	private final int pixelIndex;

	public FileEntry2(int page) {
		this(page, 0f, 0f, 0f, 0, 0);
	}

	/** An entry at a point, seen in a view at a pixel. */
	public FileEntry2(int page, float x, float y, float z, int viewIndex, int pixelIndex) {
		this.page = page;
		this.x = x;
		this.y = y;
		this.z = z;
		this.viewIndex = viewIndex;
		this.pixelIndex = pixelIndex;
	}

	/** The page the entry is shown on (0: none). */
	public int getPage() {
		return page;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getZ() {
		return z;
	}

	public float x() {
		return x;
	}

	public float y() {
		return y;
	}

	public float z() {
		return z;
	}

	public geom.Vector33 position() {
		return new geom.Vector33(x, y, z);
	}

	public int getViewIndex() {
		return viewIndex;
	}

	public int getPixelIndex() {
		return pixelIndex;
	}
}
