package unnamed;

/** Shows the project window's progress gauge, full: the run is complete. */
class ShowProgressTask implements Runnable {
	private final Project2 project;

	ShowProgressTask(Project2 project) {
		this.project = project;
	}

	@Override
	public void run() {
		project.progressDialog.setBusy(false);
		project.progressDialog.setValue(100);
		project.progressDialog.setVisible(true);
	}
}
