package unnamed;

import com.license4j.HardwareID;
import com.license4j.License;
import com.license4j.LicenseText;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DateFormat;
import java.util.Date;

/** The program's licence check. The markers it registers are kept by Marker. */
public class LicenseChecker {

	public static Marker[] getMarkers() {
		return Marker.getMarkers();
	}

	public static void setMarkers(Marker[] markers) {
		Marker.setMarkers(markers);
	}

	private static final int TIMEOUT_SECONDS = 3;

	private static Settings[] settings;

	private final AppRegistry registry;
	private final LicenseProduct product;
	private License license;
	private String licenseKey;
	private boolean online;
	private boolean quiet = true;
	private boolean initialized;
	private Bundle bundle = Bundle.UNDEFINED;
	private String errorMessage = "";
	private String loadError = "";

	/** The product's licence as saved by an earlier activation, if any. */
	public LicenseChecker(AppRegistry registry, LicenseProduct product) {
		this.registry = registry;
		this.product = product;
		File saved = getLicenseFile(false);
		if (saved.isFile()) {
			readText(saved);
		}
		initialized = true;
	}

	/** The program's licence given as licence text. */
	public LicenseChecker(AppRegistry registry, String licenseText) {
		this(registry, LicenseProduct.MYSURVEYAPPLICATION);
		setLicense(new LicenseReader(licenseText, product).read());
	}

	/** The product's licence given by a licence key, checked online if asked to. */
	public LicenseChecker(AppRegistry registry, LicenseProduct product, String key, boolean online) {
		this(registry, product);
		this.online = online;
		activateKey(key);
	}

	public static Settings[] getSettings() {
		return settings;
	}

	public static void setSettings(Settings[] newSettings) {
		settings = newSettings;
	}

	private void setLicense(License newLicense) {
		license = newLicense;
		errorMessage = newLicense == null ? "" : String.valueOf(newLicense.getValidationStatus());
	}

	private boolean readText(File file) {
		try {
			setLicense(new LicenseReader(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), product).read());
			loadError = isValid() ? "" : errorMessage;
		} catch (IOException e) {
			loadError = e.getMessage();
		}
		return isValid();
	}

	public boolean isInitialized() {
		return initialized;
	}

	public void setQuiet(boolean quiet) {
		this.quiet = quiet;
	}

	/** Checks the licence again and tells whether it holds. */
	public boolean validate(boolean quietly) {
		File saved = getLicenseFile(false);
		if (license == null && saved.isFile()) {
			readText(saved);
		}
		boolean valid = isValid();
		if (!valid && !(quietly || quiet)) {
			Log.logger.warn(product + ": " + (license == null ? "no licence" : getStatusText()));
		}
		return valid;
	}

	public boolean verify(boolean quietly) {
		return validate(quietly);
	}

	/** For an online licence, asks the licence server whether the key still holds. */
	public boolean checkOnline() {
		if (!isValid()) {
			return false;
		}
		if (!online || licenseKey == null) {
			return true;
		}
		License checked = new LicenseReader(licenseKey, TIMEOUT_SECONDS, LicenseReader.Mode.KEY, product).read();
		return checked != null && checked.getValidationStatus() == ValidationStatus.LICENSE_VALID;
	}

	/** A licence that holds without activation came from its text; any other is had by activation (CRYPTLEX). */
	public LicenseProvider getProvider() {
		return isValid() && !license.isActivationRequired() ? LicenseProvider.LICENSE4J : LicenseProvider.CRYPTLEX;
	}

	public boolean hasLicense() {
		return license != null;
	}

	public boolean isValid() {
		return license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID && !isExpired();
	}

	/** Valid and, where the licence needs activation, activated. */
	public boolean isActivated() {
		return isValid() && (!license.isActivationRequired() || license.isActivationCompleted());
	}

	public boolean isLicenseActivated() {
		return isValid() && license.isActivationCompleted();
	}

	/** Valid without activation: bound to this computer by the licence itself. */
	public boolean isNodeLocked() {
		return isValid() && !license.isActivationRequired() && license.getLicenseText() != null
				&& license.getLicenseText().getLicenseHardwareID() != null;
	}

	public boolean isExpired() {
		if (license == null) {
			return false;
		}
		if (license.getValidationStatus() == ValidationStatus.LICENSE_EXPIRED) {
			return true;
		}
		Date expiry = license.getLicenseText() == null ? null : license.getLicenseText().getLicenseExpireDate();
		return expiry != null && expiry.before(new Date());
	}

	public boolean isOnlineLicense() {
		return online;
	}

	/** Whether an activation is pending but the licence still runs for a grace period. */
	public boolean hasStatusNote() {
		return license != null && license.isActivationRequired() && !license.isActivationCompleted()
				&& license.getLicenseActivationDaysRemaining(new Date()) > 0;
	}

	public String getStatusText() {
		if (license == null) {
			return "";
		}
		return license.getValidationStatus() + " " + license.getActivationStatus();
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public String getLoadError() {
		return loadError;
	}

	public String getHardwareId() {
		return HardwareID.getHardwareIDFromHostName();
	}

	public String getProductName() {
		return registry == null ? product.name() : registry.getProductName();
	}

	public String getProductDisplayName() {
		return getProductName() + " (" + getBundle() + ")";
	}

	public String getLicenseKey() {
		if (licenseKey != null) {
			return licenseKey;
		}
		return license == null ? "" : license.getLicenseString();
	}

	public String getSerial() {
		LicenseText text = license == null ? null : license.getLicenseText();
		return text == null ? "" : String.valueOf(text.getLicenseID());
	}

	/** The user detail the licence names; "" if it names none. */
	public String getUserValue(UserField field) {
		LicenseText text = license == null ? null : license.getLicenseText();
		if (text == null) {
			return "";
		}
		String value;
		switch (field) {
		case USER_COMPANY:
			value = text.getUserCompany();
			break;
		case USER_MAIL:
			value = text.getUserEMail();
			break;
		default:
			value = text.getUserFullName();
			break;
		}
		return value != null ? value : "";
	}

	/** The expiry date, or "" for a licence without one. */
	public String getDurationText() {
		Date expiry = license == null || license.getLicenseText() == null ? null
				: license.getLicenseText().getLicenseExpireDate();
		return expiry == null ? "" : DateFormat.getDateInstance().format(expiry);
	}

	/** The days left (from the given date, today if null) to activate the licence. */
	public String formatRemaining(Date from) {
		if (license == null) {
			return "";
		}
		return String.valueOf(license.getLicenseActivationDaysRemaining(from == null ? new Date() : from));
	}

	public boolean canEditKey() {
		return !isLicenseActivated();
	}

	public boolean canEditActivatedKey() {
		return isLicenseActivated() && !online;
	}

	public boolean canExportLicense() {
		return isLicenseActivated();
	}

	/** Whether the licence is one of editions, whose edition is chosen as a bundle rather than given by a key. */
	public boolean requiresBundle() {
		LicenseType type = LicenseReader.detectType(license);
		return type == LicenseType.EDFSTANDARD || type == LicenseType.EDFAVANCEE;
	}

	public Bundle getBundle() {
		return bundle;
	}

	public Bundle getType() {
		return bundle;
	}

	public void setMode(Bundle mode) {
		this.bundle = mode == null ? Bundle.UNDEFINED : mode;
	}

	public ProtectionMode getProtectionMode() {
		return ProtectionMode.LICENSE4J;
	}

	/** Where the product's activated licence is saved; its folder made first if asked to. */
	public File getLicenseFile(boolean create) {
		File dir = (registry == null ? AppRegistry.getInstance() : registry).getDataDir().toFile();
		if (create) {
			dir.mkdirs();
		}
		return new File(dir, product.getFilePrefix() + ".lic");
	}

	/** Reads a licence file; a valid one is saved as the product's licence, otherwise getLoadError tells why not. */
	public boolean loadLicenseFile(File file) {
		if (!readText(file)) {
			return false;
		}
		try {
			Files.copy(file.toPath(), getLicenseFile(true).toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			loadError = e.getMessage();
		}
		return true;
	}

	/** Checks a licence key for the product; false, with the reason in getErrorMessage, if it does not hold. */
	public boolean activateKey(String key) {
		licenseKey = key;
		License checked = new LicenseReader(key, TIMEOUT_SECONDS, LicenseReader.Mode.KEY, product).read();
		setLicense(checked);
		if (checked == null || checked.getValidationStatus() != ValidationStatus.LICENSE_VALID) {
			return false;
		}
		return !checked.isActivationRequired() || activate();
	}

	/** Activates the licence on the licence server (the configured one, this machine unless set). */
	public boolean activate() {
		if (!isValid()) {
			return false;
		}
		License activated = LicenseValidator.autoActivate(license, getServerUrl());
		if (activated == null || !activated.isActivationCompleted()) {
			errorMessage = activated == null ? "" : String.valueOf(activated.getActivationStatus());
			return false;
		}
		setLicense(activated);
		return true;
	}

	/** Hands the activation back to the licence server. */
	public boolean deactivate() {
		if (!isLicenseActivated()) {
			return false;
		}
		License deactivated = LicenseValidator.autoDeactivate(license, getServerUrl());
		if (deactivated == null || deactivated.getActivationStatus() != com.license4j.ActivationStatus.DEACTIVATION_COMPLETED) {
			errorMessage = deactivated == null ? "" : String.valueOf(deactivated.getActivationStatus());
			return false;
		}
		setLicense(null);
		getLicenseFile(false).delete();
		return true;
	}

	private String getServerUrl() {
		HostSettings host = HostSettings.fromSettings();
		return "http://" + host.getHost() + ":" + host.getPort() + "/";
	}

	/** Releases a floating licence taken from the server. */
	public void release() {
		if (license != null) {
			license.releaseFloatingLicense();
		}
	}

	/** The metered feature of the licence with the given name: its allowance is the licence's value for it. */
	public LicenseMeter getFeature(String name) {
		String allowed = isValid() ? LicenseReader.getField(license, name) : null;
		if (allowed == null) {
			return null;
		}
		try {
			return new LicenseMeter(name, 0, Integer.parseInt(allowed.trim()), 0);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/** The metered feature of that name; one with no uses allowed where the licence grants none. */
	public LicenseMeter resolve(String name) {
		LicenseMeter meter = getFeature(name);
		return meter != null ? meter : new LicenseMeter(name, 0, 0, 0);
	}

	public boolean hasFeature(String name, int count) {
		LicenseMeter meter = getFeature(name);
		return meter != null && meter.getLimit() >= count;
	}

	/** The system the program runs on, for support. */
	public String getSystemInfo() {
		return SystemInfo.describe();
	}

	public String getStatus() {
		return getStatusText();
	}

	public String getDetails() {
		return getSerial() + " " + getDurationText() + " " + getHardwareId();
	}

	/** What support needs to know about the licence. */
	public String getSupportInfo(boolean licenseOk) {
		return getProductName() + "\n" + getHardwareId() + "\n" + (licenseOk ? getLicenseKey() : getErrorMessage());
	}

	/** The support page: the setting license.support.url, on this machine unless set. */
	public URL getSupportUrl(boolean licenseOk) {
		try {
			return new URL(System.getProperty("license.support.url", "http://localhost/"));
		} catch (MalformedURLException e) {
			Log.logger.error(Log.describe(e));
			return null;
		}
	}

	public static Settings[] getEntries() {
		return settings;
	}

	/** The licence as the licence manager of LicenseChecker2 knows it: the product, its licence and licence file. */
	public LicenseManager2 getLicenseManager() {
		return new LicenseManager2(product, license, getLicenseFile(false));
	}

	/** Whether the licence is in force: valid and activated. */
	public boolean isActive() {
		return isActivated();
	}
}
