package unnamed;

/** Whether turning the view is smoothed or follows each step. */
public enum SmoothMode {
	SMOOTH, MANUAL
}
