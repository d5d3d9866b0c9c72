package unnamed;

/** Steps a styled label's animation frame and repaints it every animation delay, while it animates. */
class AnimationThread extends Thread {

	private final StyledTextLabel label;

	AnimationThread(StyledTextLabel label) {
		this.label = label;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (label.animating) {
			label.animationFrame++;
			label.repaint();
			try {
				Thread.sleep(Math.max(1, label.animationDelay));
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
