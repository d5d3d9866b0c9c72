package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The points filed in cubes of equal size; only cubes that hold points are kept. */
public class Grid {
	private final double size;
	private final Map<List<Integer>, Cell> cells = new HashMap<>();

	/** The points in cubes of the given size; capacity is the number of cubes expected. */
	public Grid(int capacity, double size, List<FileEntry2> points, Options options) {
		this.size = size;
		for (FileEntry2 p : points) {
			int x = index(p.getX()), y = index(p.getY()), z = index(p.getZ());
			cells.computeIfAbsent(List.of(x, y, z), k -> new Cell(x, y, z)).getPoints().add(p);
		}
	}

	private int index(double v) {
		return (int) Math.floor(v / size);
	}

	public Cell get(int x, int y, int z) {
		return cells.get(List.of(x, y, z));
	}

	/** The cube nearest to the point (by its centre) within the distance; null if none is. */
	public Cell nearest(double x, double y, double z, double within) {
		Cell best = null;
		double bestDistance = within;
		for (Cell c : cells.values()) {
			double d = Math.sqrt(Math.pow((c.x + 0.5) * size - x, 2) + Math.pow((c.y + 0.5) * size - y, 2) + Math.pow((c.z + 0.5) * size - z, 2));
			if (d <= bestDistance) {
				bestDistance = d;
				best = c;
			}
		}
		return best;
	}
}
