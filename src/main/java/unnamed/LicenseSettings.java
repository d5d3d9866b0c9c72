package unnamed;

/** Whether the program's licence check has found a licence that holds. */
public class LicenseSettings {

	private boolean licenseOk;

	public boolean isLicenseOk() {
		return licenseOk;
	}

	public void setLicenseOk(boolean licenseOk) {
		this.licenseOk = licenseOk;
	}
}
