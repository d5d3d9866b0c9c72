package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/** The program's locale for texts and number formats, and the number of decimals shown per unit setting. */
public class LocaleManager {

	@SuppressWarnings("deprecation")
	private static class Notifier extends Observable {
		void changed(Object argument) {
			setChanged();
			notifyObservers(argument);
		}
	}

	private static final Notifier notifier = new Notifier();
	private static final Map<UnitSetting, Integer> precisions = new HashMap<>();
	private static Locale locale = Locale.getDefault();
	private static Locale formatLocale = Locale.getDefault();

	/** Tells the observer of each change of locale or precision. */
	@SuppressWarnings("deprecation")
	public static void addObserver(Observer observer) {
		notifier.addObserver(observer);
	}

	public static Locale getLocale() {
		return locale;
	}

	/** Switches the program's texts to the locale; the observers are told. */
	public static void setLocale(Locale newLocale) {
		locale = newLocale;
		Messages2.setLocale(newLocale);
		notifier.changed(newLocale);
	}

	public static void setFormatLocale(Locale newLocale) {
		formatLocale = newLocale;
		notifier.changed(newLocale);
	}

	public static Locale getFormatLocale() {
		return formatLocale;
	}

	/** The number of decimals shown for the setting: its own, else 2. */
	public static int getPrecision(UnitSetting setting) {
		return precisions.getOrDefault(setting, 2);
	}

	public static void setPrecision(UnitSetting setting, int decimals) {
		precisions.put(setting, decimals);
		notifier.changed(setting);
	}

	/** How a precision is shown: as a sample number with that many decimals, or the plain count without a setting. */
	public static String precisionLabel(int decimals, boolean sample) {
		if (!sample) {
			return String.valueOf(decimals);
		}
		return String.format(formatLocale, "%." + decimals + "f", 0.0);
	}
}
