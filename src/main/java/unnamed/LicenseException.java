package unnamed;

/** Thrown where a use needs a licence that is not there. */
public class LicenseException extends RuntimeException {
	private static final long serialVersionUID = 1L;
}
