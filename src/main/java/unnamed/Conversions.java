package unnamed;

/** Conversion of unconverted scan images. */
public class Conversions {

	/** Converts the image's original file into its own file and recomputes where it stands. */
	public static boolean convert(ScanImage image, Converter converter, Context context) {
		if (!converter.convert(image.getOriginalPath(), image.getFilePath(), context.getListener())) {
			return false;
		}
		image.setLocation(Location.UNKNOWN);
		image.computeLocation();
		return true;
	}
}
