package unnamed;

/** How a record dialog or an import ended, with the listener that followed the import. */
public class DialogResult {
	private ResultStatus status;
	private final ProgressListener listener;

	/** A result with no status yet, followed by a listener that only logs. */
	public DialogResult() {
		this(null, percentage -> true);
	}

	public DialogResult(ResultStatus status, ProgressListener listener) {
		this.status = status;
		this.listener = listener;
	}

	public ResultStatus getStatus() {
		return status;
	}

	public void setStatus(ResultStatus status) {
		this.status = status;
	}

	public ProgressListener getListener() {
		return listener;
	}
}
