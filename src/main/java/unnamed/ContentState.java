package unnamed;

/**
 * A content layer of an archive (IMAGE is its image, the others its NAME.<layer> files), or one tile of a layer: the
 * layer at a tile's column (dx) and row (dy).
 */
public class ContentState {
	public static final ContentState IMAGE = new ContentState("h", 0, 0);
	public static final ContentState o = new ContentState("o", 0, 0);
	public static final ContentState r = new ContentState("r", 0, 0);
	public static final ContentState s = new ContentState("s", 0, 0);
	public static final ContentState p = new ContentState("p", 0, 0);
	public static final ContentState q = new ContentState("q", 0, 0);
	public static final ContentState t = new ContentState("t", 0, 0);
	public static final ContentState u = new ContentState("u", 0, 0);

	private final String layer;
	private final int dx;
	private final int dy;

	private ContentState(String layer, int dx, int dy) {
		this.layer = layer;
		this.dx = dx;
		this.dy = dy;
	}

	/** The tile of no particular layer at that column and row. */
	public static ContentState of(int dx, int dy) {
		return new ContentState("", dx, dy);
	}

	/** The layer's tile at that column and row. */
	public ContentState offset(double x, double y) {
		return new ContentState(layer, (int) x, (int) y);
	}

	public int dx() {
		return dx;
	}

	public int dy() {
		return dy;
	}

	/** A tile lies at no negative column or row. */
	public boolean isValid() {
		return dx >= 0 && dy >= 0;
	}

	/** What a tile's file name ends in: "_column_row". */
	public String suffix() {
		return "_" + dx + "_" + dy;
	}

	public String getLayer() {
		return layer;
	}

	@Override
	public String toString() {
		return layer + suffix();
	}
}
