package unnamed;

import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.List;

/** A circle around the first click, through the second. */
public class CircleTool extends PointShape {

	public CircleTool(ScreenshotEditorDialog editor) {
		super(editor, ToolKind.CIRCLES, 2);
	}

	@Override
	protected Shape outline(List<Point2D> span) {
		double radius = span.get(0).distance(span.get(1));
		return new Ellipse2D.Double(span.get(0).getX() - radius, span.get(0).getY() - radius, 2 * radius, 2 * radius);
	}
}
