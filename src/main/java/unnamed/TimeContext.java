package unnamed;

/** How a timeline is drawn: the span of time, in milliseconds, that its width shows. */
public class TimeContext {
	public double scale;

	public TimeContext(double scale) {
		this.scale = scale;
	}
}
