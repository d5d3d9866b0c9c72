package unnamed;

import geom.DoublePair;
import geom.Point2;
import geom.PointStyle;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/** A grid of square cells over a plane (from an origin corner), each holding the indices of the points in it. */
public class SpatialIndex {
	private final Point2 origin;
	private final int cellsX, cellsY;
	private final double step;
	private final List<List<Tile>> cells = new ArrayList<>();

	public SpatialIndex(Point2 origin, int cellsX, int cellsY, double step, boolean wrap) {
		this.origin = origin;
		this.cellsX = cellsX;
		this.cellsY = cellsY;
		this.step = step;
		for (int i = 0; i < cellsX * cellsY; i++) {
			cells.add(new ArrayList<>());
		}
	}

	private int column(double x) {
		return (int) Math.floor((x - origin.x) / step);
	}

	private int row(double y) {
		return (int) Math.floor((y - origin.y) / step);
	}

	/** Files the points (their indices from the first given) in their cells; points outside the grid are left out. */
	public void add(List<DoublePair> points, int tilesPerCell, Object owner, boolean replace, boolean skipOutside) {
		for (int i = 0; i < points.size(); i++) {
			int cx = column(points.get(i).x), cy = row(points.get(i).y);
			if (cx < 0 || cy < 0 || cx >= cellsX || cy >= cellsY) {
				continue;
			}
			List<Tile> cell = cells.get(cy * cellsX + cx);
			if (cell.isEmpty()) {
				cell.add(new Tile());
			}
			cell.get(0).getIndices().add(i);
		}
	}

	/** Makes the grid ready to be asked: its cells are filed. */
	public void build() {
		cells.forEach(cell -> cell.forEach(tile -> tile.getIndices().sort(null)));
	}

	/** The column and row of the filled cell nearest to the point; that of the point's own cell in an empty grid. */
	public PointStyle nearest(double x, double y) {
		int cx = column(x), cy = row(y);
		PointStyle best = new PointStyle(cx, cy);
		double bestDistance = Double.POSITIVE_INFINITY;
		for (int i = 0; i < cells.size(); i++) {
			if (!cells.get(i).isEmpty()) {
				double d = Math.hypot(i % cellsX - cx, i / cellsX - cy);
				if (d < bestDistance) {
					bestDistance = d;
					best = new PointStyle(i % cellsX, i / cellsX);
				}
			}
		}
		return best;
	}

	/** The indices of the filled cells within gx columns and gy rows of the cell at (column, row). */
	public List<Integer> query(double column, double row, int gx, int gy) {
		List<Integer> found = new ArrayList<>();
		for (int y = (int) row - gy; y <= (int) row + gy; y++) {
			for (int x = (int) column - gx; x <= (int) column + gx; x++) {
				if (x >= 0 && y >= 0 && x < cellsX && y < cellsY && !cells.get(y * cellsX + x).isEmpty()) {
					found.add(y * cellsX + x);
				}
			}
		}
		return found;
	}

	public List<List<Tile>> cells() {
		return cells;
	}

	public int width() {
		return cellsX;
	}

	public int height() {
		return cellsY;
	}

	/** The cells as a grey image, a pixel per cell, brighter for more points (white from full points on). */
	public BufferedImage render(List<List<Tile>> cells, int width, int height, int full) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < Math.min(cells.size(), width * height); i++) {
			int count = 0;
			for (Tile tile : cells.get(i)) {
				count += tile.getIndices().size();
			}
			int grey = Math.min(255, count * 255 / Math.max(1, full));
			image.setRGB(i % width, height - 1 - i / width, grey * 0x010101);
		}
		return image;
	}

	// an index of scene objects instead: the geometries whose boxes reach into each cube of the step's size
	private final java.util.Map<List<Long>, List<Geometry>> cubes = new java.util.HashMap<>();

	/** An index of the geometries among the entities, by the cubes (step wide) that their boxes reach into. */
	public SpatialIndex(List<? extends Entity> entities, double step, Object frame) {
		this(new Point2(0, 0), 0, 0, step, false);
		for (Entity entity : entities) {
			if (entity instanceof Geometry geometry && BoundsBox.isValid(geometry.getBounds())) {
				BoundsBox box = geometry.getBounds();
				for (long x = cube(box.getLower().x); x <= cube(box.getUpper().x); x++) {
					for (long y = cube(box.getLower().y); y <= cube(box.getUpper().y); y++) {
						for (long z = cube(box.getLower().z); z <= cube(box.getUpper().z); z++) {
							cubes.computeIfAbsent(List.of(x, y, z), k -> new ArrayList<>()).add(geometry);
						}
					}
				}
			}
		}
	}

	private long cube(double v) {
		return (long) Math.floor(v / step);
	}

	/** The geometries whose boxes reach into the cube of the point. */
	public List<Geometry> query(double x, double y, double z) {
		return cubes.getOrDefault(List.of(cube(x), cube(y), cube(z)), List.of());
	}
}
