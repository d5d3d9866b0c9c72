package unnamed;

/** Hands the dialog's licence activation back to the licence server in the background, then shows the outcome in the dialog. */
public class DeactivateTask extends LicenseTask {

	public DeactivateTask(ActivationDialog dialog) {
		super(dialog);
	}

	@Override
	protected Boolean doInBackground() {
		return dialog.license.deactivate();
	}
}
