package unnamed;

/** The drag handle being moved in the 3-D view. */
public class HandleEvent {
	/** Whether the handle snaps to the sample grid while dragged. */
	public boolean snapEnabled;
	/** Whether the handle is being dragged now. */
	public boolean active;
}
