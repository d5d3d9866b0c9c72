package unnamed;

/** How the display rows of a settings panel are offered: colour, drawn, drawn in map, drawn in 3D, localize, name. */
public class DisplayFlags {
	public final AccessState a;
	public final AccessState b;
	public final AccessState c;
	public final AccessState d;
	public final AccessState e;
	public final AccessState f;

	public DisplayFlags(AccessState a, AccessState b, AccessState c, AccessState d, AccessState e, AccessState f) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
		this.f = f;
	}
}
