package unnamed;

/** A contribution to items' settings panels: the property it offers (Check.c for every group). */
public class RegistryEntry {
	public final Check b;

	public RegistryEntry(Check b) {
		this.b = b;
	}
}
