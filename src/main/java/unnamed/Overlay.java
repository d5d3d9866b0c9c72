package unnamed;

/** What a view draws over its canvas: a status line. */
public class Overlay {
	public final Status status = new Status();

	/** The status line over a view. */
	public static class Status {
		public boolean visible;
	}
}
