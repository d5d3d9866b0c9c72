package unnamed;

import javax.swing.SwingWorker;

/** Hands the dialog's licence activation back to the licence server in the background, then shows the outcome in the dialog. */
public class DeactivateTask extends SwingWorker<Boolean, Void> {

	private final ActivationDialog dialog;

	public DeactivateTask(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		return dialog.license.deactivate();
	}

	@Override
	protected void done() {
		boolean deactivated;
		try {
			deactivated = get();
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			deactivated = false;
		}
		dialog.messageLabel.setText(deactivated ? " " : dialog.license.getErrorMessage());
		dialog.fileButton.setEnabled(true);
		dialog.refresh();
	}
}
