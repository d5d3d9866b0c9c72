package unnamed;

/** Hides the project window's progress gauge and clears its caption. */
class HideProgressTask implements Runnable {
	private final Project2 project;

	HideProgressTask(Project2 project) {
		this.project = project;
	}

	@Override
	public void run() {
		project.progressDialog.setVisible(false);
		project.progressDialog.setCaption("");
	}
}
