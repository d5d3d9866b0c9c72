package unnamed;

/** Sizes of a timeline in pixels: the height of a row, the width of the name column, the size of an icon. */
public class TimelineLayout {
	public int rowHeight;
	public int headerWidth;
	public int iconSize;

	public TimelineLayout(int rowHeight, int headerWidth, int iconSize) {
		this.rowHeight = rowHeight;
		this.headerWidth = headerWidth;
		this.iconSize = iconSize;
	}
}
