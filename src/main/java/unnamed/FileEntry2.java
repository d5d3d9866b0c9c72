package unnamed;

/** One entry of a FileNode. */
public class FileEntry2 {

	private final int page;
	private final float x;
	private final float y;
	private final float z;
	private final int viewIndex;
	private final int pixelIndex;
	private final int color;
	private final int index;
	private final int offset;
	private final int start;
	private final int length;

	public FileEntry2(int page) {
		this(page, 0f, 0f, 0f, 0, 0);
	}

	/** An entry at a point, seen in a view at a pixel. */
	public FileEntry2(int page, float x, float y, float z, int viewIndex, int pixelIndex) {
		this(page, x, y, z, viewIndex, pixelIndex, 0, 0, 0, 0, 0);
	}

	/** An entry with its colour (RGB), index, and the offset, start and length of its span. */
	public FileEntry2(int page, float x, float y, float z, int viewIndex, int pixelIndex, int color, int index, int offset,
			int start, int length) {
		this.color = color;
		this.index = index;
		this.offset = offset;
		this.start = start;
		this.length = length;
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

	public int getColor() {
		return color;
	}

	public int getIndex() {
		return index;
	}

	public int getOffset() {
		return offset;
	}

	public int getStart() {
		return start;
	}

	public int getLength() {
		return length;
	}
}
