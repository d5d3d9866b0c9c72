package unnamed;

import java.nio.file.Path;

/** Whether the program's licence check has found a licence that holds. */
public class LicenseSettings {

	private boolean licenseOk;

	public boolean isLicenseOk() {
		return licenseOk;
	}

	public void setLicenseOk(boolean licenseOk) {
		this.licenseOk = licenseOk;
	}

	/** Whom the licence in force is made out to; "" while none is loaded. */
	public String getLicensee() {
		LicenseChecker checker = AppRegistry.getInstance().getLicenseChecker();
		return checker == null ? "" : checker.getUserValue(UserField.USER_COMPANY);
	}

	public String getProductName() {
		return AppRegistry.getInstance().getProductName();
	}

	public String getVersion() {
		return AppRegistry.getInstance().getProductVersion();
	}

	/** The licence certificate's path (as AppSettings.getCertificateBasePath names it). */
	public Path getLicenseFile() {
		return AppConfig.getInstance().getConfigDirectory().resolve(getProductName());
	}

	public String getLicenseFileName() {
		return getLicenseFile().toString();
	}
}
