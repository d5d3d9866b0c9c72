package unnamed;

import java.awt.Window;

/** Asks the user for a licence: opens the activation dialog on the program's licence and notes whether it then holds. */
public class LicenseChecks {

	public static void requestLicense(Window owner, AppSettings env) {
		AppRegistry registry = AppRegistry.getInstance();
		if (registry.getLicenseChecker() == null) {
			registry.attach(new LicenseChecker(registry, LicenseProduct.MYSURVEYAPPLICATION));
		}
		LicenseDialogs.showActivationWindow(owner, registry);
		env.getLicenseSettings().setLicenseOk(registry.getLicenseChecker().isValid());
	}
}
