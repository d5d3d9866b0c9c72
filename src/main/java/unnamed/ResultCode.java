package unnamed;

/** How an operation ended. */
public enum ResultCode {
	SUCCESS, FAIL, SKIP
}
