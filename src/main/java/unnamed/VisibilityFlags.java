package unnamed;

/** How the visibility rows of a settings panel are offered: propagation, transparency. */
public class VisibilityFlags {
	public final AccessState a;
	public final AccessState b;

	public VisibilityFlags(AccessState a, AccessState b) {
		this.a = a;
		this.b = b;
	}
}
