package unnamed;

/**
 * The display dimensions of a level: which of the three modes it is drawn in, the unit, widths, heights,
 * spacing, thickness, font and flags, and the view cone shown on it. The defaults are one shared model.
 */
public class DimensionsModel {
	private static final DimensionsModel defaults = new DimensionsModel();
	private static DimensionsModel instance = defaults;

	private boolean firstMode = true;
	private boolean secondMode;
	private boolean thirdMode;
	private int unitIndex;
	private float width = 0.5f;
	private float maxWidth = 10.0f;
	private float scale = 10.0f;
	private float thickness = 0.1f;
	private float factor = 1.0f;
	private float height = 1.0f;
	private float count = 0.01f;
	private float spacing = 2.0f;
	private String fontName;
	private int flags;
	private float opacity = 1.0f;
	private float coneLength = -1.0f;
	private boolean coneVisible = true;
	private boolean fovVisible = true;

	public static DimensionsModel getDefaults() {
		return defaults;
	}

	/** The model of the level worked on; the defaults while none is set. */
	public static DimensionsModel getInstance() {
		return instance;
	}

	public static void setInstance(DimensionsModel model) {
		instance = model == null ? defaults : model;
	}

	public boolean isFirstMode() {
		return firstMode;
	}

	public void setFirstMode(boolean firstMode) {
		this.firstMode = firstMode;
	}

	public boolean isSecondMode() {
		return secondMode;
	}

	public void setSecondMode(boolean secondMode) {
		this.secondMode = secondMode;
	}

	public boolean isThirdMode() {
		return thirdMode;
	}

	public void setThirdMode(boolean thirdMode) {
		this.thirdMode = thirdMode;
	}

	public int getUnitIndex() {
		return unitIndex;
	}

	public void setUnitIndex(int unitIndex) {
		this.unitIndex = unitIndex;
	}

	public float getWidth() {
		return width;
	}

	public void setWidth(float width) {
		this.width = width;
	}

	public float getMaxWidth() {
		return maxWidth;
	}

	public void setMaxWidth(float maxWidth) {
		this.maxWidth = maxWidth;
	}

	public float getScale() {
		return scale;
	}

	public void setScale(float scale) {
		this.scale = scale;
	}

	public float getThickness() {
		return thickness;
	}

	public void setThickness(float thickness) {
		this.thickness = thickness;
	}

	public float getFactor() {
		return factor;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	public float getHeight() {
		return height;
	}

	public void setHeight(float height) {
		this.height = height;
	}

	public float getCount() {
		return count;
	}

	public void setCount(float count) {
		this.count = count;
	}

	public float getSpacing() {
		return spacing;
	}

	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public String getFontName() {
		return fontName;
	}

	public void setFontName(String fontName) {
		this.fontName = fontName;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public float getOpacity() {
		return opacity;
	}

	public void setOpacity(float opacity) {
		this.opacity = opacity;
	}

	/** The length of the view cone drawn on the level; -1 for the view's own. */
	public float getConeLength() {
		return coneLength;
	}

	public void setConeLength(float coneLength) {
		this.coneLength = coneLength;
	}

	public boolean isConeVisible() {
		return coneVisible;
	}

	public void setConeVisible(boolean visible) {
		this.coneVisible = visible;
	}

	public boolean isFovVisible() {
		return fovVisible;
	}

	public void setFovVisible(boolean visible) {
		this.fovVisible = visible;
	}
}
