package unnamed;

/** The entry selected in the chart; null for none. */
public class ChartSelection {
	public Entry item;
}
