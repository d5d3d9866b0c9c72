package unnamed;

/** Stored values of one option row: switched on, shown with its range, and the range (min, max, tick spacing). */
public class RowValues {
	public String name;
	public boolean enabled;
	public boolean visible;
	public float min;
	public float max;
	public float tickSpacing;

	public void store(String name, boolean enabled, boolean visible, float min, float max, float tickSpacing) {
		this.name = name;
		this.enabled = enabled;
		this.visible = visible;
		this.min = min;
		this.max = max;
		this.tickSpacing = tickSpacing;
	}
}
