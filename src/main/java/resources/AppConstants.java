package resources;

/** Where the program keeps its resources. */
public class AppConstants {
	/** The class-path package of the program's own resources. */
	public static final String APP_PACKAGE = "unnamed";
}
