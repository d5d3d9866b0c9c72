package unnamed;

import java.text.NumberFormat;
import java.util.Locale;

/** Writes numbers for display and reports. */
public interface NumberFormatter {

	String name();

	/** The number in the locale's way, with at most maxDigits and at least minDigits decimals, without grouping. */
	static String format(Number number, int maxDigits, int minDigits, Locale locale) {
		NumberFormat format = NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale);
		format.setGroupingUsed(false);
		format.setMaximumFractionDigits(Math.max(0, maxDigits));
		format.setMinimumFractionDigits(Math.max(0, Math.min(minDigits, maxDigits)));
		return format.format(number.doubleValue());
	}
}
