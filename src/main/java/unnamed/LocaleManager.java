package unnamed;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/** The program's locale for texts and number formats, and the number of decimals shown per unit setting. */
public class LocaleManager {

	@SuppressWarnings("deprecation")
	static class Notifier extends Observable {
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

	/** Tells the observer of each change that the notifier (a unit kind's, UnitKind.getNotifier) passes on. */
	@SuppressWarnings("deprecation")
	public static void addObserver(Observer observer, Observable kindNotifier) {
		kindNotifier.addObserver(observer);
	}

	/** Tells the observers that what is shown in the given way changed. */
	public static void fireChanged(Object what) {
		notifier.changed(what);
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

	/** The number of decimals shown for the setting (none: in general); null for the default. */
	public static Integer getPrecision(UnitSetting setting) {
		return precisions.get(setting);
	}

	public static void setPrecision(UnitSetting setting, Integer decimals) {
		precisions.put(setting, decimals);
		notifier.changed(setting);
	}

	/** The label a precision is chosen by: its number of decimals; the default one (null) has none here. */
	public static String precisionLabel(Integer decimals, boolean ofSetting) {
		return decimals == null ? null : String.valueOf(decimals);
	}
}
