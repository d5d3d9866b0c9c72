package unnamed;

import java.awt.Color;
import java.math.BigInteger;

/** Colours and numbers as report text. */
public class ColorUtil {

	/** The colour as #RRGGBB, with the alpha after it (#RRGGBBAA) when it is not opaque. */
	public static String toText(Color color) {
		String text = String.format("#%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
		return color.getAlpha() == 255 ? text : text + String.format("%02X", color.getAlpha());
	}

	/** Whether the number is of a whole-number type. */
	public static boolean isIntegral(Number number) {
		return number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte
				|| number instanceof BigInteger;
	}
}
