package unnamed;

import geom.ColorVector;
import geom.Point32;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.LineArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Point3f;

/** Builds line shapes for the 3-D scene and mounts them in a group. */
public class ShapeFactory {

	/** Adds the line from (x1, y1, z1) to (x2, y2, z2), named prefix + style. */
	public static Shape3D addLine(Group group, double x1, double y1, double z1, double x2, double y2, double z2, Color color,
			String style, boolean pickable, float transparency, boolean visible, CaptureTarget target, boolean filtering,
			boolean all, String prefix) {
		LineArray line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCoordinate(0, new Point3f((float) x1, (float) y1, (float) z1));
		line.setCoordinate(1, new Point3f((float) x2, (float) y2, (float) z2));
		return mount(group, line, color, style, pickable, transparency, visible, prefix);
	}

	/** Adds the line through the given points (Point32), closing it when closed is set. */
	public static Shape3D addPolyline(Group group, List points, Color color, String style, boolean closed, boolean visible,
			CaptureTarget target, boolean filtering, boolean all, String prefix) {
		int count = points.size() + (closed && !points.isEmpty() ? 1 : 0);
		if (count < 2) {
			return null;
		}
		LineStripArray strip = new LineStripArray(count, GeometryArray.COORDINATES, new int[] { count });
		for (int i = 0; i < count; i++) {
			strip.setCoordinate(i, (Point32) points.get(i % points.size()));
		}
		return mount(group, strip, color, style, false, 0.0f, visible, prefix);
	}

	/** Adds the outline through the points (Point32) in the colour of the item's state (hovered, focused or plain). */
	public static Shape3D addShapes(Group group, List points, String style, String name, boolean closed, boolean pickable, float transparency,
			boolean forceHover, CaptureTarget target, boolean hovered, boolean focused, String prefix) {
		LineStripArray strip = strip(points, closed);
		if (strip == null) {
			return null;
		}
		SelectionState state = forceHover || hovered ? SelectionState.HOVERED : focused ? SelectionState.SELECTED : SelectionState.UNSELECTED;
		return mount(group, strip, CaptureTarget.colorFor(state, name, style, null, target), name, pickable, transparency, true, prefix);
	}

	/** Adds the closed (or open) outline through the points (Point32) in the colour, transparency in percent. */
	public static Shape3D addOutline(Group group, List points, Color color, String style, boolean closed, boolean pickable, int transparency,
			boolean forceHover, CaptureTarget target, boolean hovered, String material, String prefix) {
		LineStripArray strip = strip(points, closed);
		if (strip == null) {
			return null;
		}
		return mount(group, strip, color, style, pickable, transparency / 100.0f, true, prefix);
	}

	/** The line strip through the points (Point32), back to the first when closed; null for fewer than two. */
	private static LineStripArray strip(List points, boolean closed) {
		int count = points == null ? 0 : points.size() + (closed && !points.isEmpty() ? 1 : 0);
		if (count < 2) {
			return null;
		}
		LineStripArray strip = new LineStripArray(count, GeometryArray.COORDINATES, new int[] { count });
		for (int i = 0; i < count; i++) {
			strip.setCoordinate(i, (Point32) points.get(i % points.size()));
		}
		return strip;
	}

	private static Shape3D mount(Group group, GeometryArray geometry, Color color, String style, boolean pickable,
			float transparency, boolean visible, String prefix) {
		Appearance appearance = new Appearance();
		appearance.setColoringAttributes(new ColoringAttributes(new ColorVector(color), ColoringAttributes.NICEST));
		if (transparency > 0.0f) {
			appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.NICEST, transparency));
		}
		Shape3D shape = new Shape3D(geometry, appearance);
		shape.setName((prefix == null ? "" : prefix) + (style == null ? "" : style));
		shape.setPickable(pickable);
		if (visible && group != null) {
			group.addChild(shape);
		}
		return shape;
	}

	/** The key=value pairs of the text (see PropertyMap.parse). */
	public static PropertyMap parseProperties(String text) {
		PropertyMap map = new PropertyMap();
		map.parse(text);
		return map;
	}

	/** The line from (x1, y1, z1) to (x2, y2, z2) as a shape of its own (not mounted), cyan while hovered or selected, named style + suffix. */
	public static Shape3D createWireSegment(double x1, double y1, double z1, double x2, double y2, double z2, Color color, String suffix,
			boolean pickable, int transparency, boolean visible, CaptureTarget target, boolean hovered, boolean selected, String style) {
		LineArray line = new LineArray(2, GeometryArray.COORDINATES);
		line.setCoordinate(0, new Point3f((float) x1, (float) y1, (float) z1));
		line.setCoordinate(1, new Point3f((float) x2, (float) y2, (float) z2));
		Color c = hovered || selected ? Color.cyan : color != null ? color : Color.white;
		return mount(null, line, c, (style == null ? "" : style) + suffix, pickable, transparency / 100.0f, false, null);
	}

	/** Puts the geometries into the shape, in place of those it had. */
	public static void setGeometry(Shape3D shape, List<org.jogamp.java3d.Geometry> geometries) {
		shape.removeAllGeometries();
		for (org.jogamp.java3d.Geometry geometry : geometries) {
			shape.addGeometry(geometry);
		}
	}

	/**
	 * The faces of the prism over the ring (bottom face 0, the sides 1 to n, top face n + 1; the top is the ring moved by
	 * the height along its normal), each a triangle fan; only those listed (all for null). The faces given with the
	 * ring are not used here: the prism's faces follow from the ring.
	 */
	public static List<org.jogamp.java3d.Geometry> buildPrismGeometry(List<Point32> ring, List<PolygonFace> faces, float height, List<Integer> shown) {
		List<org.jogamp.java3d.Geometry> geometries = new java.util.ArrayList<>();
		if (ring == null || ring.size() < 3) {
			return geometries;
		}
		geom.Vector3 normal = VertexUtil.computeNormal(ring);
		if (normal == null) {
			return geometries;
		}
		int n = ring.size();
		List<Point32> top = new java.util.ArrayList<>();
		for (Point32 p : ring) {
			top.add(AngleUtil2.offset(p, new geom.Vector32(normal), height));
		}
		for (int face = 0; face < n + 2; face++) {
			if (shown != null && !shown.contains(face)) {
				continue;
			}
			List<Point32> corners;
			if (face == 0) {
				corners = VertexUtil.reverse(ring, 0);
			} else if (face == n + 1) {
				corners = top;
			} else {
				int i = face - 1;
				corners = java.util.Arrays.asList(ring.get(i), ring.get((i + 1) % n), top.get((i + 1) % n), top.get(i));
			}
			org.jogamp.java3d.TriangleFanArray fan = new org.jogamp.java3d.TriangleFanArray(corners.size(), GeometryArray.COORDINATES,
					new int[] { corners.size() });
			for (int i = 0; i < corners.size(); i++) {
				fan.setCoordinate(i, corners.get(i));
			}
			geometries.add(fan);
		}
		return geometries;
	}
}
