package unnamed;

/** The kinds of shapes drawn in ScreenshotEditorDialog, with the options each one shows. */
public enum ToolKind {
	NOTHING(false, false, false, false), ARROWS(true, false, true, false), RECTANGLES(true, false, true, true),
	CIRCLES(true, false, true, true), TEXTS(false, true, true, true);

	private final boolean thickness;
	private final boolean fontSize;
	private final boolean color;
	private final boolean fill;

	ToolKind(boolean thickness, boolean fontSize, boolean color, boolean fill) {
		this.thickness = thickness;
		this.fontSize = fontSize;
		this.color = color;
		this.fill = fill;
	}

	public boolean showThickness() {
		return thickness;
	}

	public boolean showFontSize() {
		return fontSize;
	}

	public boolean showColor() {
		return color;
	}

	public boolean showFill() {
		return fill;
	}

	/** The dialog's menu bar has no entries for any kind, so it stays hidden. */
	public boolean showMenu() {
		return false;
	}
}
