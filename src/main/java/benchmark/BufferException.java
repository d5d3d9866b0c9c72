package benchmark;

/** An OpenCL buffer that could not be created or moved. */
public class BufferException extends RuntimeException {
	public BufferException(String message, Throwable cause) {
		super(message, cause);
	}
}
