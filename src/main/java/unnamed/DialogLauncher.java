package unnamed;

/** Starts LicenseDialogs: checks the program's licence and opens the activation dialog on it. */
public class DialogLauncher implements Runnable {

	@Override
	public void run() {
		AppRegistry registry = AppRegistry.getInstance();
		registry.register(LicenseDialogs.class);
		LicenseChecker checker = new LicenseChecker(registry, LicenseProduct.MYSURVEYAPPLICATION);
		registry.attach(checker);
		checker.validate(false);
		LicenseDialogs.showActivationWindow(null, registry);
	}
}
