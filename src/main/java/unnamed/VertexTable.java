package unnamed;

import geom.Matrix4;
import geom.Point32;
import geom.Vector32;
import geom.Vector33;

import java.util.ArrayList;
import java.util.List;

/**
 * The vertices of a polygon shape as a table: a row per vertex, each a set of named cells. The vertices' positions
 * (model coordinates) are the cells of the POSITION column.
 */
public class VertexTable {
	public static final String POSITION = "position";
	public static final String ID = "id";

	private final List<PropertyMap> rows = new ArrayList<>();

	/** Makes the table anew: a row per point, holding its position. */
	public void setVertices(List<Point32> points) {
		rows.clear();
		for (Point32 p : points) {
			PropertyMap row = new PropertyMap();
			row.put(POSITION, new Point32(p));
			rows.add(row);
		}
	}

	public int size() {
		return rows.size();
	}

	/** The points the rows hold in the column (moved by the transform; none: as they are); null when no row holds one. */
	public List<Point32> getVertices(String column, Matrix4 transform) {
		List<Point32> points = new ArrayList<>();
		for (PropertyMap row : rows) {
			Object value = row.get(column);
			if (value instanceof Point32) {
				Point32 p = new Point32((Point32) value);
				if (transform != null) {
					transform.transform(p);
				}
				points.add(p);
			}
		}
		return points.isEmpty() ? null : points;
	}

	/** Puts an empty row at the index. */
	public void insertRow(int index) {
		rows.add(index, new PropertyMap());
	}

	/** Puts the point (taken back to model coordinates by the inverse) into the row as its position; with a prefix, the row also gets an id. */
	public void insertVertex(int index, Matrix4 inverse, Vector33 point, boolean snapped, String idPrefix) {
		Point32 p = new Point32(point);
		if (inverse != null) {
			inverse.transform(p);
		}
		rows.get(index).put(POSITION, p);
		if (idPrefix != null) {
			rows.get(index).put(ID, idPrefix + Log.nextId());
		}
	}

	/** Sets the row's cell in the column; a null value clears it. The last two arguments are not used here. */
	public void setValue(int index, String column, Object value, Object unit, Object source) {
		if (value == null) {
			rows.get(index).remove(column);
		} else {
			rows.get(index).put(column, value);
		}
	}

	/**
	 * Moves the vertex to the target (world coordinates; the inverse world transform takes it back to the model's),
	 * onto the plane when the plane is fixed; a locked shape keeps it.
	 */
	public void moveVertex(int index, Vector33 target, Matrix4 world, Matrix4 inverseWorld, boolean locked, boolean planeCached, boolean hasFaces,
			Frame3 plane) {
		if (locked) {
			return;
		}
		Point32 p = new Point32(target);
		if (inverseWorld != null) {
			inverseWorld.transform(p);
		}
		if (planeCached && plane != null) {
			p = AngleUtil2.offset(p, plane.getNormal(), -plane.getHeightOf(p.x, p.y, p.z));
		}
		rows.get(index).put(POSITION, p);
	}

	/**
	 * The points that change when the vertex moves to the point, by row index (as text): the vertex alone; null when the
	 * move would take a shape with faces, or one whose plane is fixed, off the plane of its vertices.
	 */
	public static PropertyMap validateMove(List<Point32> vertices, int index, Vector33 point, boolean planeCached, boolean hasFaces, Vector32 normal,
			Object unused) {
		if (index < 0 || index >= vertices.size()) {
			return null;
		}
		Point32 moved = new Point32(point);
		if ((planeCached || hasFaces) && normal != null) {
			Point32 base = vertices.get((index + 1) % vertices.size());
			double off = (moved.x - base.x) * normal.x + (moved.y - base.y) * normal.y + (moved.z - base.z) * normal.z;
			if (Math.abs(off) > AngleUtil2.MIN_LENGTH) {
				return null;
			}
		}
		PropertyMap changes = new PropertyMap();
		changes.put(String.valueOf(index), moved);
		return changes;
	}
}
