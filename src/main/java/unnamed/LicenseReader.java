package unnamed;

import com.license4j.License;
import com.license4j.LicenseValidator;

/**
 * Reads a licence with license4j: a licence text (or, in KEY mode, a licence key) checked for the product.
 * The product's public key is not part of this build, so license4j finds no licence valid.
 */
public class LicenseReader {

	public enum Mode {
		TEXT, KEY
	}

	public static final Mode defaultMode = Mode.TEXT;

	private static License stored;

	private final String text;
	private final int timeoutSeconds;
	private final Mode mode;
	private final LicenseProduct product;

	public LicenseReader(String text, LicenseProduct product) {
		this(text, 3, defaultMode, product);
	}

	public LicenseReader(String text, int timeoutSeconds, Mode mode, LicenseProduct product) {
		this.text = text;
		this.timeoutSeconds = timeoutSeconds;
		this.mode = mode;
		this.product = product;
	}

	/** The licence as license4j finds it (validation and activation status included). */
	public License read() {
		if (text == null) {
			return null;
		}
		String productId = product == null ? null : product.name();
		if (mode == Mode.KEY) {
			return LicenseValidator.validate(text.trim(), null, productId, null, null, timeoutSeconds);
		}
		return LicenseValidator.validate(text.trim(), null, productId, null, null, null, null);
	}

	public License parse() {
		return read();
	}

	/** Reads the licence, logging how license4j found it unless quiet. */
	public License load(boolean quiet) {
		License license = read();
		if (!quiet && license != null) {
			Log.logger.info(product + ": " + license.getValidationStatus() + " " + license.getActivationStatus());
		}
		return license;
	}

	/** A value the licence carries under the given name; null if it has none. */
	public static String getField(License license, String name) {
		if (license == null || license.getLicenseText() == null || name == null) {
			return null;
		}
		return license.getLicenseText().getLicenseProperties().getProperty(name);
	}

	/** The licence type a licence names among its values; null if it names none. */
	public static LicenseType detectType(License license) {
		for (LicenseType type : LicenseType.values()) {
			if (LicenseType.isValid(type) && getField(license, type.name()) != null) {
				return type;
			}
		}
		return null;
	}

	/** Turns the licence's floating checks on or off; off stops its check timers. */
	public static void setFlag(License license, boolean checking) {
		if (license != null && !checking) {
			license.stopFloatingLicenseCheckTimers();
		}
	}

	/** Keeps the licence as the program's current one, if it is to be kept. */
	public static synchronized void storeLicense(License license, boolean keep) {
		if (keep) {
			stored = license;
		}
	}

	public static synchronized License getStoredLicense() {
		return stored;
	}
}
