package unnamed;

/** Where a phase stands. */
public enum Status {
	PENDING, ONGOING, DONE_SUCCESS, DONE_FAIL, ABORT
}
