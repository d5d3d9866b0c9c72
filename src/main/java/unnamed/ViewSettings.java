package unnamed;

/** The settings a view is shown with: the program's settings, and the view's colour scheme. */
public class ViewSettings extends AppSettings {
	private final ColorScheme colorScheme;

	public ViewSettings(Context2 context, ColorScheme colorScheme) {
		super(context);
		this.colorScheme = colorScheme;
	}

	public ColorScheme getColorScheme() {
		return colorScheme;
	}

	// the values the report window's spinners set: how many rows the view takes at once, and of how many columns
	private static double primaryValue = 1;
	private static double secondaryValue = 1;

	public static double getPrimaryValue() {
		return primaryValue;
	}

	public static void setPrimaryValue(double value) {
		primaryValue = value;
	}

	public static double getSecondaryValue() {
		return secondaryValue;
	}

	public static void setSecondaryValue(double value) {
		secondaryValue = value;
	}
}
