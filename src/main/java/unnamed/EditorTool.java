package unnamed;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * A shape drawn on the screenshot of a ScreenshotEditorDialog, in image coordinates, with the dialog's colours and
 * thickness. It takes the options chosen while it is drawn; once finished it can be picked under the mouse.
 */
public abstract class EditorTool {
	protected final ScreenshotEditorDialog editor;
	private final ToolKind kind;
	protected Color stroke;
	protected Color fill;
	protected int thickness;

	protected EditorTool(ScreenshotEditorDialog editor, ToolKind kind) {
		this.editor = editor;
		this.kind = kind;
		takeOptions();
	}

	public ToolKind getKind() {
		return kind;
	}

	public abstract boolean isFinished();

	/** The shape's outline in image coordinates; null while there is nothing to draw. */
	protected abstract Shape outline();

	public int getCursorType() {
		return Cursor.CROSSHAIR_CURSOR;
	}

	/** Draws the shape through the transform (image to target); a highlighted one gets a light halo. */
	public void draw(Graphics graphics, AffineTransform transform, boolean highlighted) {
		Shape shape = outline();
		if (shape == null) {
			return;
		}
		Graphics2D g = (Graphics2D) graphics.create();
		g.transform(transform);
		if (highlighted) {
			g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
			g.setColor(Color.YELLOW);
			g.setStroke(new BasicStroke(thickness + 6));
			g.draw(shape);
			g.setComposite(AlphaComposite.SrcOver);
		}
		paint(g, shape);
		g.dispose();
	}

	/** Paints the outline: filled with the fill colour, then stroked. */
	protected void paint(Graphics2D g, Shape shape) {
		g.setColor(fill);
		g.fill(shape);
		g.setColor(stroke);
		g.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.draw(shape);
	}

	/** Whether the finished shape lies under the mouse (the dialog's cursor area, in panel coordinates). */
	public boolean canSelect() {
		Rectangle2D area = editor.getCursorArea();
		return isFinished() && area != null && editor.viewTransform != null
				&& editor.viewTransform.createTransformedShape(outline()).intersects(area);
	}

	/** Only finished shapes can be picked. */
	public boolean isInteractive() {
		return isFinished();
	}

	/** Picked: its colours and thickness are shown in the dialog's options. */
	public void activate() {
		editor.setStrokeColor(stroke);
		editor.setFillColor(fill);
		editor.setThickness(thickness);
	}

	/** While it is drawn, the shape takes the options chosen in the dialog. */
	public void onMouseMove() {
		if (!isFinished()) {
			takeOptions();
		}
	}

	private void takeOptions() {
		stroke = editor.getStrokeColor();
		fill = editor.getFillColor();
		thickness = editor.getThickness();
	}
}
