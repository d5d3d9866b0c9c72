package unnamed;

/** The products a licence can be issued for. */
public enum LicenseProduct {
	MYSURVEYAPPLICATION, MYSURVEYADMIN, MYSURVEYPROJECT;

	/** The first part of the names of this product's licence files. */
	public String getFilePrefix() {
		return name().toLowerCase();
	}
}
