package unnamed;

import com.license4j.License;
import com.license4j.LicenseValidator;
import com.license4j.ValidationStatus;

/** Where a licence comes from; HOSTED takes a floating licence from a licence server. */
public enum LicenseSource {
	HOSTED;

	private HostSettings settings;
	private LicenseProduct product = LicenseProduct.MYSURVEYAPPLICATION;
	private boolean quiet;
	private License license;

	/** Sets the product (the program's own when null), the server (the configured one when null) and whether failures stay silent. */
	public void configure(LicenseProduct product, HostSettings settings, boolean quiet) {
		this.product = product == null ? LicenseProduct.MYSURVEYAPPLICATION : product;
		this.settings = settings == null ? HostSettings.fromSettings() : settings;
		this.quiet = quiet;
		this.license = null;
	}

	/** Asks the server for a floating licence of the product. */
	public void connect() {
		if (settings == null) {
			configure(product, null, quiet);
		}
		try {
			// the product's public key is not part of this build, so no licence it issued can be verified
			license = LicenseValidator.validate(null, product.name(), null, null, null, null, settings.getAddress(),
					settings.getPort(), null, null, null);
		} catch (Exception e) {
			license = null;
			if (!quiet) {
				Log.logger.error(Log.describe(e));
			}
		}
		if (!quiet && license != null) {
			Log.logger.info(settings.getHost() + ":" + settings.getPort() + " " + license.getValidationStatus());
		}
	}

	public boolean isAvailable() {
		return license != null && license.getValidationStatus() == ValidationStatus.LICENSE_VALID;
	}

	/** Hands the floating licence back to the server. */
	public void release() {
		if (license != null) {
			license.releaseFloatingLicense();
			license = null;
		}
	}
}
