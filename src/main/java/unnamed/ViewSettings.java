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
}
