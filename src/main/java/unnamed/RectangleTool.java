package unnamed;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/** A rectangle spanned by two clicks at opposite corners. */
public class RectangleTool extends PointShape {

	public RectangleTool(ScreenshotEditorDialog editor) {
		super(editor, ToolKind.RECTANGLES, 2);
	}

	@Override
	protected Shape outline(List<Point2D> span) {
		Rectangle2D rectangle = new Rectangle2D.Double();
		rectangle.setFrameFromDiagonal(span.get(0), span.get(1));
		return rectangle;
	}
}
