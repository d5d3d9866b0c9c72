package unnamed;

/** A switch of the workspace's edit mode: the mode code and the operation it was chosen for. */
public class ModeChange {
	private final int mode;
	private final String action;

	public ModeChange(int mode, String action) {
		this.mode = mode;
		this.action = action;
	}

	public int getMode() {
		return mode;
	}
}
