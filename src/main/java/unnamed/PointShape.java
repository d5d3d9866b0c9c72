package unnamed;

import java.awt.Shape;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/** An editor shape placed by clicks: finished once it has its points; until then the mouse gives the next one. */
public abstract class PointShape extends EditorTool {
	protected final List<Point2D> points = new ArrayList<>();
	private final int count;
	private Point2D position;

	protected PointShape(ScreenshotEditorDialog editor, ToolKind kind, int count) {
		super(editor, kind);
		this.count = count;
	}

	/** Where the mouse is, in image coordinates. */
	public void setPosition(Point2D position) {
		this.position = position;
	}

	public void addPoint(Point2D point) {
		if (!isFinished()) {
			points.add(point);
		}
	}

	@Override
	public boolean isFinished() {
		return points.size() >= count;
	}

	@Override
	protected Shape outline() {
		List<Point2D> span = new ArrayList<>(points);
		if (!isFinished() && position != null) {
			span.add(position);
		}
		return span.size() < count ? null : outline(span);
	}

	/** The outline through the points. */
	protected abstract Shape outline(List<Point2D> span);
}
