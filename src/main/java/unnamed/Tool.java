package unnamed;

/** The tools of a 2-D level view. */
public enum Tool {
	SELECT
}
