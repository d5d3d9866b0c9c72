package unnamed;

import java.util.List;
import java.util.stream.Stream;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;

/** The points of a cloud as a Java3D point geometry, with their extent. */
public class PointBuffer {
	public final int count;
	public final Geometry geometry;
	public final Bounds extent = new Bounds();
	private final int minCount;
	private String name;

	/** color: one RGB colour for every point when withColor (and it has three values); a buffer is valid from minCount points on. */
	public PointBuffer(Stream<FileEntry2> entries, int size, float[] color, boolean withColor, boolean byReference, int minCount) {
		List<FileEntry2> points = entries.limit(size).toList();
		this.count = points.size();
		this.minCount = minCount;
		boolean colored = withColor && color != null && color.length >= 3;
		int format = GeometryArray.COORDINATES | (colored ? GeometryArray.COLOR_3 : 0) | (byReference ? GeometryArray.BY_REFERENCE : 0);
		float[] coords = new float[count * 3];
		float[] colors = colored ? new float[count * 3] : null;
		for (int i = 0; i < count; i++) {
			FileEntry2 p = points.get(i);
			coords[i * 3] = p.getX();
			coords[i * 3 + 1] = p.getY();
			coords[i * 3 + 2] = p.getZ();
			if (colored) {
				System.arraycopy(color, 0, colors, i * 3, 3);
			}
		}
		extent.includeAll(points);
		if (count == 0) {
			geometry = null;
			return;
		}
		PointArray array = new PointArray(count, format);
		if (byReference) {
			array.setCoordRefFloat(coords);
			if (colored) {
				array.setColorRefFloat(colors);
			}
		} else {
			array.setCoordinates(0, coords);
			if (colored) {
				array.setColors(0, colors);
			}
		}
		geometry = array;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isValid() {
		return geometry != null && count >= minCount;
	}
}
