package unnamed;

/** Activates the dialog's licence on the licence server in the background, then shows the outcome in the dialog. */
public class ActivateTask extends LicenseTask {

	public ActivateTask(ActivationDialog dialog) {
		super(dialog);
	}

	@Override
	protected Boolean doInBackground() {
		return dialog.license.activate();
	}
}
