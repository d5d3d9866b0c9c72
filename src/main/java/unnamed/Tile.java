package unnamed;

import java.util.ArrayList;
import java.util.List;

/** What a cell of a SpatialIndex holds: the indices of its points. */
public class Tile {
	private final List<Integer> indices = new ArrayList<>();

	public List<Integer> getIndices() {
		return indices;
	}
}
