package unnamed;

/** How copying a file ended. */
public enum CopyResult {
	SUCCESS, FAILED
}
