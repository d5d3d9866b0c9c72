package unnamed;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Grows a region of a Grid from a cube, breadth first through the cubes that touch it. */
public class Expander {
	private final Grid grid;
	private final Deque<Cell> front = new ArrayDeque<>();
	private final Set<Cell> seen = new HashSet<>();

	public Expander(Grid grid, Cell start) {
		this.grid = grid;
		front.add(start);
		seen.add(start);
	}

	/** The next cubes of the region, at most count of them; empty once it has grown fully. */
	public List<Cell> nextBatch(int count) {
		List<Cell> batch = new ArrayList<>();
		while (!front.isEmpty() && batch.size() < count) {
			Cell c = front.poll();
			batch.add(c);
			for (int dx = -1; dx <= 1; dx++) {
				for (int dy = -1; dy <= 1; dy++) {
					for (int dz = -1; dz <= 1; dz++) {
						Cell n = grid.get(c.x + dx, c.y + dy, c.z + dz);
						if (n != null && seen.add(n)) {
							front.add(n);
						}
					}
				}
			}
		}
		return batch;
	}

	public boolean isDone() {
		return front.isEmpty();
	}
}
