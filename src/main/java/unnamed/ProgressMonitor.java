package unnamed;

/** Watches a long computation: the log it writes to and whether it was asked to stop. */
public class ProgressMonitor {
	public HelpInfo log = new HelpInfo();

	/** Whether the computation was asked to stop; never by itself. */
	public boolean isCancelled() {
		return false;
	}

	public static boolean checkCancelled(ProgressMonitor monitor) {
		return monitor != null && monitor.isCancelled();
	}
}
