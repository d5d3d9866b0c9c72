package patch;

import java.awt.Color;

/** The settings of one kind of patch work: the mode, two colours and the numbers that steer it. */
public class PatchParams {
	private final DemoFeature feature;
	private byte mode;
	private Color primaryColor = Color.WHITE;
	private Color secondaryColor = Color.BLACK;
	private float percentage = 50.0f;
	private float fraction = 0.5f;
	private float offset;
	private float gamma = 1.0f;
	private float range = 1.0f;
	private byte subMode = 1;
	private int count = 1;

	/** The starting settings for the kind of work. */
	public PatchParams(DemoFeature feature) {
		this.feature = feature;
	}

	public PatchParams(PatchParams other) {
		this.feature = other.feature;
		this.mode = other.mode;
		this.primaryColor = other.primaryColor;
		this.secondaryColor = other.secondaryColor;
		this.percentage = other.percentage;
		this.fraction = other.fraction;
		this.offset = other.offset;
		this.gamma = other.gamma;
		this.range = other.range;
		this.subMode = other.subMode;
		this.count = other.count;
	}

	public DemoFeature getFeature() {
		return feature;
	}

	public byte getMode() {
		return mode;
	}

	public void setMode(byte mode) {
		this.mode = mode;
	}

	public Color getPrimaryColor() {
		return primaryColor;
	}

	public void setPrimaryColor(Color color) {
		this.primaryColor = color;
	}

	public Color getSecondaryColor() {
		return secondaryColor;
	}

	public void setSecondaryColor(Color color) {
		this.secondaryColor = color;
	}

	public float getPercentage() {
		return percentage;
	}

	public void setPercentage(float percentage) {
		this.percentage = percentage;
	}

	public float getFraction() {
		return fraction;
	}

	public void setFraction(float fraction) {
		this.fraction = fraction;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	public float getGamma() {
		return gamma;
	}

	public void setGamma(float gamma) {
		this.gamma = gamma;
	}

	public float getRange() {
		return range;
	}

	public void setRange(float range) {
		this.range = range;
	}

	public byte getSubMode() {
		return subMode;
	}

	public void setSubMode(byte subMode) {
		this.subMode = subMode;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** The scale a feature renders at: its fraction of the full resolution (1 when none is set). */
	public float getScale() {
		return getFraction() > 0 ? getFraction() : 1f;
	}
}
