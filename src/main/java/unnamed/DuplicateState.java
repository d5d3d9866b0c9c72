package unnamed;

/** The states a file table row is marked with when its output name or its position is not unique. */
public enum DuplicateState {
	READY(0), DUPLICATENAME(-1), DUPLICATEPOSITION(-2);

	private final int code;

	DuplicateState(int code) {
		this.code = code;
	}

	/** The value the row's state holds; a row at work holds its progress (1 to 100) instead. */
	public int code() {
		return code;
	}

	public int getCode() {
		return code;
	}
}
