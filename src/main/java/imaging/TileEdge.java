package imaging;

/** The tile edge a depth image is cut to: a whole number of tiles of that size (UNDEFINED: no cut). */
public enum TileEdge {
	UNDEFINED(0), E256(256), E512(512), E1024(1024);

	public final int size;

	TileEdge(int size) {
		this.size = size;
	}
}
