/*
 * Shows a message as a label whose text is drawn as a vector shape, with optional shear, outline
 * stroke and gradient fill, plus a timed follow-up task. The showLabel methods feed applyStyle,
 * which sets colors, border, outline and a bold font one point larger than titleFont, and can
 * schedule a RepaintTask. paintComponent then turns the current text into a TextLayout shape,
 * places it by alignment and fills it according to mode. setTitleFont must be called before any
 * applyStyle call. Several branches depend on whether Workspace.entries() returns null.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.util.Timer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public class StyledTextLabel extends JLabel {
	
	private static final String[] lookupStrings;
	Font titleFont = null;
	Color defaultForeground;
	Color highlightColor;
	/**
	 * Text recorded by applyStyle: either the clue passed in or, when there is none, the label's
	 * text from before the new message.
	 */
	String lastText;

	public void setTitleFont(Font titleFont) {
		this.titleFont = titleFont;
		setFont(titleFont);
	}

	public Font getTitleFont() {
		return titleFont;
	}

	public void setDefaultForeground(Color defaultForeground) {
		this.defaultForeground = defaultForeground;
	}

	public Color getDefaultForeground() {
		return defaultForeground;
	}

	/**
	 * Only one pending timer is kept, because scheduleHide cancels the previous one before it
	 * creates the next.
	 */
	private Timer timer;
	
	/**
	 * The no-argument, alignment and icon constructors read their colors from UIManager keys
	 * lookupStrings[0] and [3]; the text-only constructor uses [1] and [2].
	 */
	public StyledTextLabel() {
		super();
		defaultForeground = UIManager
				.getColor(lookupStrings[0]);
		lastText = null;
		highlightColor = UIManager.getColor(lookupStrings[3]);
		init();
	}

	public StyledTextLabel(String text) {
		super(text);
		defaultForeground = UIManager
				.getColor(lookupStrings[1]);
		lastText = null;
		highlightColor = UIManager.getColor(lookupStrings[2]);
		init();
	}

	public StyledTextLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		defaultForeground = UIManager
				.getColor(lookupStrings[0]);
		lastText = null;
		highlightColor = UIManager.getColor(lookupStrings[3]);
		init();
	}

	public StyledTextLabel(ImageIcon image) {
		super(image);
		defaultForeground = UIManager
				.getColor(lookupStrings[0]);
		lastText = null;
		highlightColor = UIManager.getColor(lookupStrings[3]);
		init();
	}

	public final static int MODE_PLAIN = 0;

	public final static int MODE_GRADIENT = 1;

	public final static int MODE_OUTLINE = 2;

	public final static int MODE_BOLD = 3;

	public final static int MODE_SHADOW = 4;

	/**
	 * paintComponent gives only MODE_GRADIENT and MODE_SHADOW their own branches, so MODE_PLAIN,
	 * MODE_OUTLINE, MODE_BOLD and any other value get one foreground fill. The outline depends on
	 * outlineColor, not on mode.
	 */
	protected int mode;

	/**
	 * Horizontal shear for the text outline: 0 keeps glyphs upright, while 0.3 moves each outline
	 * point sideways by 0.3 times its y coordinate relative to the baseline.
	 */
	protected double shear;

	protected Color outlineColor;

	protected Stroke outlineStroke;

	protected GradientPaint gradient;

	protected Image image;

	/**
	 * A non-null animator is what blocks a second startAnimation call.
	 */
	protected Thread animator;

	protected boolean animating;

	protected int animationDelay;

	protected int animationFrame;

	private void init() {
		mode = MODE_PLAIN;
		shear = 0.;
		animating = false;
	}
	
	public void showLabel(Messages message) {
	    applyStyle(message.toString(), 0, null, null, null, null);
	}
	
	public void showLabelFor(Messages message, int delay, Messages clue) {
	    applyStyle(message.toString(), delay, clue == null ? null : clue.toString(), null, null, null);
	}
	
	public void showLabelStyled(
			@NonNull Messages message, int delay, 
			@Nullable2 Messages clue,
			Color foreground, Color background)
	{
		applyStyle(message.toString(), delay, 
				clue == null ? null : clue.toString(), foreground, background, null);
	}

	/**
	 * titleFont must be non-null here. When only one of foreground and background is given, the
	 * other becomes CaptionFactory.complement of it; with neither, the foreground falls back to
	 * defaultForeground and the label becomes non-opaque.
	 */
	@Deprecated
	public void applyStyle(String message, int delay, String clue, 
			Color foreground, Color background, 
			Color outline) {
		WorkspaceEntry[] entries = Workspace.entries();
		// Without a clue, the text shown before message replaces it becomes the clue, and it is
		// stored in lastText only when Workspace.entries() is null.
		if (clue == null) {
			clue = getText();
			if (entries == null) {
				lastText = clue;
			}
		} else {
			lastText = clue;
		}
		// Whenever CollectionUtil.isEmpty reports lastText as empty, lastText takes the clue, so
		// the first call records a value even when entries is non-null.
		if (CollectionUtil.isEmpty(lastText) == true) {
			lastText = clue;
		}
		if (foreground != null && background == null) {
			background = CaptionFactory.complement(foreground);
		} else if (foreground == null &&  background!= null) {
			foreground = CaptionFactory.complement(background);
		}
		setForeground(foreground != null ? foreground : defaultForeground);
		// The same 5-pixel empty border is placed both outside and inside a black line, which
		// leaves 5 pixels of space on each side of the line.
		EmptyBorder clueBorder = new EmptyBorder(5, 5, 5, 5);
		CompoundBorder solidBorder = new CompoundBorder(new LineBorder(Color.black), clueBorder);
		setBorder(new CompoundBorder(clueBorder, solidBorder));
		// A background makes the label opaque unless Workspace.entries() is null; in that case the
		// label stays transparent and paintComponent does not fill it.
		if (background != null) {
			setBackground(background);
			setOpaque(true);
			if (entries == null) {
				setOpaque(false);
			}
		} else {
			setOpaque(false);
		}
		
		// Any outline color turns on a 5-pixel stroke. A null outline clears both the stroke and
		// the color, so paintComponent skips the outline pass.
		setOutlineStroke(outline != null ? new BasicStroke(5) : null);
		setOutlineColor(outline);
		setText(message != null ? message : "");
		// A 12-point titleFont gives a 13-point bold font with the same face name.
		Font fma = new Font(titleFont.getFontName(), Font.BOLD, titleFont.getSize() + 1);
		setFont(fma);
		setVisible(true);
		if (delay > 0) {
			scheduleHide(delay);
		}
	}

	/**
	 * delay is in seconds: a delay of 3 runs the RepaintTask 3000 ms later on the java.util.Timer
	 * thread, not on the Swing event thread.
	 */
	private void scheduleHide(int delay) {
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			RepaintTask theTask = new RepaintTask(this, this);
			timer.schedule(theTask, (long) delay * 1000);
	}

	public void setMode(int mode) {
		this.mode = mode;
		repaint();
	}

	public int getMode() {
		return mode;
	}

	public void setShear(double shear) {
		this.shear = shear;
		repaint();
	}

	public double getShear() {
		return shear;
	}

	public void setOutlineColor(Color color) {
		this.outlineColor = color;
		repaint();
	}

	public Color getOutlineColor() {
		return outlineColor;
	}

	public void setOutlineStroke(Stroke stroke) {
		this.outlineStroke = stroke;
		repaint();
	}

	public Stroke getOutlineStroke() {
		return outlineStroke;
	}

	public void setGradient(GradientPaint gradient) {
		this.gradient = gradient;
		repaint();
	}

	public GradientPaint getGradient() {
		return gradient;
	}

	public void setImage(Image image) {
		this.image = image;
		repaint();
	}

	public Image getImage() {
		return image;
	}

	/**
	 * While an animator is set this returns at once, so a running animation keeps its delay and
	 * frame counter.
	 */
	public void startAnimation(int delay) {

		if (animator != null) {
			return;
		}
		this.animationDelay = delay;
		animationFrame = 0;
		animating = true;
		animator = new AnimationThread(this);
		animator.start();
	}

	/**
	 * Clears both the flag and the reference, which lets the next startAnimation create a new
	 * AnimationThread.
	 */
	public void stopAnimation() {
		animating = false;
		animator = null;
	}

	/**
	 * Paints the background and border itself and then draws the text as a filled shape, without
	 * calling the JLabel painting, so the label's icon is not drawn here.
	 */
	@Override
	public void paintComponent(Graphics g) {
		Dimension d = getSize();
		WorkspaceEntry[] entries = Workspace.entries();
		Insets insets = getInsets();
		int left = insets.left;
		int top = insets.top;
		int width = d.width - insets.left - insets.right;
		int height = d.height - insets.top - insets.bottom;

		if (isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, d.width, d.height);
		}

		paintBorder(g);
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		FontRenderContext frc = g2d.getFontRenderContext();
		// For null or empty text, only the background and border are drawn.
		if (CollectionUtil.isNullOrEmpty(this.getText()))
			return;
		TextLayout tl = new TextLayout(getText(), getFont(), frc);
		Shape shape = tl.getOutline(AffineTransform
				.getShearInstance(shear, 0.));

		Rectangle r1 = shape.getBounds();

		// Default placement subtracts the outline's own x offset, so the leftmost ink starts
		// exactly at the left inset.
		float sx = left - r1.x;

		// With left 5, inner width 100 and text 40 wide, CENTER gives 35 and RIGHT gives 65; when
		// Workspace.entries() is null, CENTER also gives 65.
		switch (getHorizontalAlignment()) {
		case CENTER:
			sx = left + (width - r1.width) / 2;
			if (entries == null) {
				sx = left + (width - r1.width);
			}
			break;

		case RIGHT:
			sx = left + (width - r1.width);
			break;
		}
		// The baseline sits at the middle of the inner height plus a quarter of the ascent, so top
		// 5, height 30 and ascent 12 give 23.
		AffineTransform at = AffineTransform.getTranslateInstance(sx, top
				+ (height / 2) + (tl.getAscent() / 4f));
		
		shape = at.createTransformedShape(shape);
		
		// The outline is stroked before the fill, so the fill covers the inner half of the stroke.
		if (outlineColor != null) {
			g2d.setColor(outlineColor);
			if (outlineStroke != null) {
				g2d.setStroke(outlineStroke);
			}
			g2d.draw(shape);
		}

		// MODE_GRADIENT fills with the gradient, and when Workspace.entries() is null it is
		// followed by two foreground fills. MODE_SHADOW fills with the foreground, twice when
		// entries is null.
		switch (mode) {
		case MODE_GRADIENT:
			if (gradient == null && entries != null) {
				return;
			}
			g2d.setPaint(gradient);
			g2d.fill(shape);
			if (entries != null) {
				return;
			}
			break;

		case MODE_SHADOW:
			break;

		default:
			g2d.setColor(getForeground());
			g2d.fill(shape);
			return;
		}
		g2d.setColor(getForeground());
		g2d.fill(shape);
		if (entries != null) {
			return;
		}
		g2d.setColor(getForeground());
		g2d.fill(shape);
	}
	
	// decodes the lookup keys from two encoded sources
	static {
		// Segments lie back to back in each source. The first uses the initial segmentLength, each
		// later one is preceded by a char giving its length, and results fill strings in decoding
		// order.
		String[] strings = new String[4];
		int count = 0;
		String source = "";
		int sourceLength = source.length();
		char segmentLength = '\u0010';
		int position = -1;
		int key = 92;
		boolean lastSource = false;
		while (position + 1 < sourceLength) {
			position++;
			char[] chars = source.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			// each character is xored with the key and a mask repeating every seven characters
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 12;
					break;
				case 2:
					mask = 34;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 13;
					break;
				case 5:
					mask = 20;
					break;
				default:
					mask = 14;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			strings[count++] = new String(chars).intern();
			if ((position += segmentLength) < sourceLength) {
				segmentLength = source.charAt(position);
				continue;
			}
			if (lastSource) {
				break;
			}
			// Switches to the second source with its own first length and key; lastSource ends the
			// loop once that source is used up.
			source = "";
			sourceLength = source.length();
			segmentLength = '\u0010';
			position = -1;
			key = 69;
			lastSource = true;
		}
		lookupStrings = strings;
	}
}
