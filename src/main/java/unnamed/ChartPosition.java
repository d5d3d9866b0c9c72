package unnamed;

/** Where the chart stands: the zoom step of its time axis, and the height it shows. */
public class ChartPosition {
	public int position;
	public int height;

	public ChartPosition(int position, int height) {
		this.position = position;
		this.height = height;
	}
}
