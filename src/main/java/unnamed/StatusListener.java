package unnamed;

/** Shows how a long start-up or task goes: a status line, a progress from 0 to 1, and hides itself when done. */
public interface StatusListener {

	void setStatus(String status);

	void setProgress(double progress);

	void hideWindow();
}
