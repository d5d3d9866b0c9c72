package unnamed;

import style.ArrowStyle;

/** How an item's arrows are drawn: head and tail sizes, offset, fill and outline, order, style, label, opacity, depth and gap. */
public class ArrowSettings {
	private double headLength;
	private double headWidth;
	private double tailLength;
	private double tailWidth;
	public double offset;
	public boolean filled;
	public boolean outlined;
	public int priority;
	public ArrowStyle style = ArrowStyle.STANDARD;
	public boolean labelVisible;
	public float opacity = 1.0f;
	public double depth;
	public double gap;

	public void setHeadLength(double headLength) {
		this.headLength = headLength;
	}

	public void setHeadWidth(double headWidth) {
		this.headWidth = headWidth;
	}

	public void setTailLength(double tailLength) {
		this.tailLength = tailLength;
	}

	public void setTailWidth(double tailWidth) {
		this.tailWidth = tailWidth;
	}
}
