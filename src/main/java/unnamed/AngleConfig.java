package unnamed;

import java.util.List;

import model.Entry;

/** The settings of turning the view: the angle of a step, the number of steps, smoothing and scale. */
public class AngleConfig {

	private static final Entry ENTRY = new Entry(AngleConfig.class.getSimpleName(),
			new Messages(AngleConfig.class.getSimpleName()), null, null);
	private static double angle;
	private static double steps = 1;
	private static double scale = 1;
	private static SmoothMode smoothMode = SmoothMode.MANUAL;

	public static List<Entry> getEntries() {
		return List.of(ENTRY);
	}

	public static Messages getTitle() {
		return ENTRY.getLabel();
	}

	/** The angle of a step; 0 while none is set. */
	public static double getAngle() {
		return angle;
	}

	public static void setAngle(double value) {
		angle = value;
	}

	public static double getSteps() {
		return steps;
	}

	public static SmoothMode getSmoothMode() {
		return smoothMode;
	}

	public static void setSmoothMode(SmoothMode mode) {
		smoothMode = mode;
	}

	public static double getScale() {
		return scale;
	}

	public static void setScale(double value) {
		scale = value;
	}
}
