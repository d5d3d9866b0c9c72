package unnamed;

/** How the solver's results are looked at: whether they are shown, and the smallest and largest radius it accepts. */
public class RefineOptions {
	private boolean shown;
	private double minRadius = ViewConfig.SCALE_X;
	private double maxRadius = ViewConfig.SCALE_Y;

	public void setView(boolean shown, double minRadius, double maxRadius) {
		this.shown = shown;
		this.minRadius = minRadius;
		this.maxRadius = maxRadius;
	}

	public double getMinRadius() {
		return minRadius;
	}

	public double getMaxRadius() {
		return maxRadius;
	}
}
