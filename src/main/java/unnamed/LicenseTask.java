package unnamed;

import javax.swing.SwingWorker;

/** Talks to the licence server about the dialog's licence in the background, then shows the outcome in the dialog. */
public abstract class LicenseTask extends SwingWorker<Boolean, Void> {

	protected final ActivationDialog dialog;

	protected LicenseTask(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected void done() {
		boolean succeeded;
		try {
			succeeded = get();
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			succeeded = false;
		}
		dialog.messageLabel.setText(succeeded ? " " : dialog.license.getErrorMessage());
		dialog.fileButton.setEnabled(true);
		dialog.refresh();
	}
}
