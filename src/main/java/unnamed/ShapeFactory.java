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
		int count = points == null ? 0 : points.size() + (closed && !points.isEmpty() ? 1 : 0);
		if (count < 2) {
			return null;
		}
		SelectionState state = forceHover || hovered ? SelectionState.HOVERED : focused ? SelectionState.SELECTED : SelectionState.UNSELECTED;
		LineStripArray strip = new LineStripArray(count, GeometryArray.COORDINATES, new int[] { count });
		for (int i = 0; i < count; i++) {
			strip.setCoordinate(i, (Point32) points.get(i % points.size()));
		}
		return mount(group, strip, CaptureTarget.colorFor(state, name, style, null, target), name, pickable, transparency, true, prefix);
	}

	/** Adds the closed (or open) outline through the points (Point32) in the colour, transparency in percent. */
	public static Shape3D addOutline(Group group, List points, Color color, String style, boolean closed, boolean pickable, int transparency,
			boolean forceHover, CaptureTarget target, boolean hovered, String material, String prefix) {
		int count = points == null ? 0 : points.size() + (closed && !points.isEmpty() ? 1 : 0);
		if (count < 2) {
			return null;
		}
		LineStripArray strip = new LineStripArray(count, GeometryArray.COORDINATES, new int[] { count });
		for (int i = 0; i < count; i++) {
			strip.setCoordinate(i, (Point32) points.get(i % points.size()));
		}
		return mount(group, strip, color, style, pickable, transparency / 100.0f, true, prefix);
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
		if (visible) {
			group.addChild(shape);
		}
		return shape;
	}
}
