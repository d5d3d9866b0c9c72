package imaging;

/** Tile size of a {@link TileGrid} built from an image. */
public enum TileMode {
	STANDARD(512);

	public final int tileSize;

	TileMode(int tileSize) {
		this.tileSize = tileSize;
	}
}
