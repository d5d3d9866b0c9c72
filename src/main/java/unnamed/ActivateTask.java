package unnamed;

import javax.swing.SwingWorker;

/** Activates the dialog's licence on the licence server in the background, then shows the outcome in the dialog. */
public class ActivateTask extends SwingWorker<Boolean, Void> {

	private final ActivationDialog dialog;

	public ActivateTask(ActivationDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	protected Boolean doInBackground() {
		return dialog.license.activate();
	}

	@Override
	protected void done() {
		boolean activated;
		try {
			activated = get();
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
			activated = false;
		}
		dialog.messageLabel.setText(activated ? " " : dialog.license.getErrorMessage());
		dialog.fileButton.setEnabled(true);
		dialog.refresh();
	}
}
