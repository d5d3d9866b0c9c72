package unnamed;

/** A spec that can be written out and offered for import and transfer. */
public class ExportableItem extends Item {
	private final String id;
	private final String source;
	private final SpecKind kind;
	private final String description;

	public ExportableItem(String id, String source, SpecKind kind, String name, String description) {
		super(name);
		this.id = id;
		this.source = source;
		this.kind = kind;
		this.description = description;
	}
}
