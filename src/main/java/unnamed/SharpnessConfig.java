package unnamed;

import java.util.List;

import model.Entry;

/** The settings of sharpening: its height (signed) and strength. */
public class SharpnessConfig {

	private static final Entry ENTRY = new Entry(SharpnessConfig.class.getSimpleName(),
			new Messages(SharpnessConfig.class.getSimpleName()), null, null);
	private static int height;
	private static double sharpness = 1;

	public static List<Entry> getEntries() {
		return List.of(ENTRY);
	}

	public static Messages getTitle() {
		return ENTRY.getLabel();
	}

	/** The height; 0 while none is set. */
	public static int getHeight() {
		return height;
	}

	public static void setHeight(int value) {
		height = value;
	}

	public static double getSharpness() {
		return sharpness;
	}
}
