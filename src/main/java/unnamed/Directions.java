package unnamed;

import geom.Vector3;

import java.util.List;

/** The directions an item is first looked for along: the three axes. */
public final class Directions {
	public static final List<Vector3> CANDIDATES = List.of(new Vector3(1, 0, 0), new Vector3(0, 1, 0), new Vector3(0, 0, 1));

	private Directions() {
	}
}
