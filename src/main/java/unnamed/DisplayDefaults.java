package unnamed;

/** The size and scale a new view window opens with. */
public class DisplayDefaults {

	public static float scale = 1.0f;
	public static int width = 1024;
	public static int height = 768;
}
