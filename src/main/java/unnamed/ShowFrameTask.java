/*
 * Shows the owner's already built frame and raises it above other windows.
 */
package unnamed;

class ShowFrameTask implements Runnable {
	
	final MainWindow3 owner;
	
	ShowFrameTask(MainWindow3 owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.frame.setVisible(true);
		owner.frame.toFront();
	}
}
