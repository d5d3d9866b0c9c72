package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.event.KeyEvent;
import java.awt.font.FontRenderContext;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/** A text placed by a click at its top left corner, typed on the keyboard, on the fill colour as its background. */
public class TextTool extends PointShape {
	private String text = "";
	private int fontSize;

	public TextTool(ScreenshotEditorDialog editor) {
		super(editor, ToolKind.TEXTS, 1);
		fontSize = editor.getFontSize();
	}

	/** Places the given text at the point, in the colour on the background. */
	public void setText(String text, Point2D at, Color color, Color background) {
		this.text = text;
		points.clear();
		addPoint(at);
		stroke = color;
		fill = background;
	}

	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}

	@Override
	public void onMouseMove() {
		super.onMouseMove();
		if (!isFinished()) {
			fontSize = editor.getFontSize();
		}
	}

	/** A typed character is added, Backspace takes the last one off; true when the key was used. */
	public boolean handleKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_BACK_SPACE) {
			text = text.isEmpty() ? text : text.substring(0, text.length() - 1);
			return true;
		}
		char c = event.getKeyChar();
		if (c == KeyEvent.CHAR_UNDEFINED || Character.isISOControl(c)) {
			return false;
		}
		text += c;
		return true;
	}

	@Override
	public int getCursorType() {
		return Cursor.TEXT_CURSOR;
	}

	private Font font() {
		return new Font(Font.SANS_SERIF, Font.PLAIN, fontSize);
	}

	@Override
	protected Shape outline(List<Point2D> span) {
		Rectangle2D bounds = font().getStringBounds(text, new FontRenderContext(null, true, true));
		return new Rectangle2D.Double(span.get(0).getX(), span.get(0).getY(), bounds.getWidth(), bounds.getHeight());
	}

	@Override
	protected void paint(Graphics2D g, Shape shape) {
		Rectangle2D box = shape.getBounds2D();
		g.setColor(fill);
		g.fill(box);
		g.setColor(stroke);
		g.setFont(font());
		g.drawString(text, (float) box.getX(), (float) box.getY() + g.getFontMetrics().getAscent());
	}
}
