package unnamed;

/** Makes the listeners of background tasks; their progress goes to the log. */
public class TaskFactory {

	public static ProgressListener create(String name) {
		return new ProgressListener() {
			private boolean running = true;

			@Override
			public boolean setProgress(Float percentage) {
				Log.logger.info(name + " " + percentage + "%");
				return running;
			}

			@Override
			public void setRunning(boolean running) {
				this.running = running;
			}
		};
	}
}
