package imaging;

/** Tile size of a {@link TileGrid}. */
public enum TileLayout {
	DEFAULT(1024);

	public final int tileSize;

	TileLayout(int tileSize) {
		this.tileSize = tileSize;
	}
}
