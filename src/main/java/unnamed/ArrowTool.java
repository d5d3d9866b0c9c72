package unnamed;

import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.util.List;

/** An arrow from the first click to the second, its head there. */
public class ArrowTool extends PointShape {

	public ArrowTool(ScreenshotEditorDialog editor) {
		super(editor, ToolKind.ARROWS, 2);
	}

	@Override
	protected Shape outline(List<Point2D> span) {
		Point2D from = span.get(0);
		Point2D to = span.get(1);
		double angle = Math.atan2(to.getY() - from.getY(), to.getX() - from.getX());
		double head = 3.0 * thickness + 6;
		Path2D path = new Path2D.Double();
		path.moveTo(from.getX(), from.getY());
		path.lineTo(to.getX(), to.getY());
		for (double side : new double[] { -0.4, 0.4 }) {
			path.moveTo(to.getX(), to.getY());
			path.lineTo(to.getX() - head * Math.cos(angle + side), to.getY() - head * Math.sin(angle + side));
		}
		return path;
	}
}
