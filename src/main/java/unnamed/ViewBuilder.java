package unnamed;

import geom.Vector33;

import java.awt.Color;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Group;

/** Builds the parts of a view's scene: the 3-D cursor. */
public class ViewBuilder {

	/** A cross of three short lines at the position, sized by its distance from the eye. */
	public BranchGroup createCursor(Color color, Vector33 eye, Vector33 position) {
		BranchGroup group = new BranchGroup();
		double size = eye == null ? 0.1 : Math.max(0.01, 0.02 * eye.distance(position));
		addAxis(group, position, size, 0, color);
		addAxis(group, position, size, 1, color);
		addAxis(group, position, size, 2, color);
		return group;
	}

	private static void addAxis(Group group, Vector33 p, double size, int axis, Color color) {
		double dx = axis == 0 ? size : 0.0;
		double dy = axis == 1 ? size : 0.0;
		double dz = axis == 2 ? size : 0.0;
		ShapeFactory.addLine(group, p.x - dx, p.y - dy, p.z - dz, p.x + dx, p.y + dy, p.z + dz, color, null, false, 0.0f, true,
				null, false, false, null);
	}
}
