package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A cube of a Grid: where it lies (column, row, layer) and its points. */
public class Cell {
	final int x, y, z;
	private final List<FileEntry2> points = new ArrayList<>();

	Cell(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public List<FileEntry2> getPoints() {
		return points;
	}
}
