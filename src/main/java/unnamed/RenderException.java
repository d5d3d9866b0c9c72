package unnamed;

/** A render step that failed, with the result the render ends in. */
public class RenderException extends RuntimeException {
	private final PublishResult result;

	public RenderException(String message, PublishResult result) {
		super(message);
		this.result = result;
	}

	public RenderException(String message, PublishResult result, Throwable cause) {
		super(message, cause);
		this.result = result;
	}

	public PublishResult getResult() {
		return result;
	}
}
