package unnamed;

/** Shows the project window's progress gauge, counting again from nothing. */
class ResetProgressTask implements Runnable {
	private final Project2 project;

	ResetProgressTask(Project2 project) {
		this.project = project;
	}

	@Override
	public void run() {
		project.progressDialog.setBusy(false);
		project.progressDialog.setValue(0);
		project.progressDialog.setVisible(true);
	}
}
