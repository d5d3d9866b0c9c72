package unnamed;

/** Sets how far the run has come on the project window's progress gauge. */
class UpdateProgressTask implements Runnable {
	private final Project2 project;
	private final int percent;

	UpdateProgressTask(Project2 project, int percent) {
		this.project = project;
		this.percent = percent;
	}

	@Override
	public void run() {
		project.progressDialog.setValue(percent);
	}
}
