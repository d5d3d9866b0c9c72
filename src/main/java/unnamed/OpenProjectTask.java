package unnamed;

/** Builds MainWindow3's frame around the project once it is loaded. */
class OpenProjectTask implements Runnable {

	final MainWindow3 owner;
	final PageViewer page;

	OpenProjectTask(MainWindow3 owner, PageViewer page) {
		this.owner = owner;
		this.page = page;
	}

	@Override
	public void run() {
		owner.buildFrame(page);
	}
}
