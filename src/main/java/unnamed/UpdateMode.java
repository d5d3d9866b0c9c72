package unnamed;

/** When a view redraws: on each change by itself, or only when asked. */
public enum UpdateMode {
	AUTOMATIC, MANUAL
}
