package unnamed;

/** What a node-list row fills, by how many axes its box extends along; nodes are put in a section per kind. */
public enum RowType {
	POINT("point"), LINE("line"), AREA("area"), VOLUME("volume");

	/** What the section of the kind holds. */
	public final String description;

	RowType(String description) {
		this.description = description;
	}

	public static RowType of(ImportRow row) {
		Bounds box = row.getBounds();
		int axes = 0;
		if (box.hasPoints()) {
			axes += box.getUpper().x > box.getLower().x ? 1 : 0;
			axes += box.getUpper().y > box.getLower().y ? 1 : 0;
			axes += box.getUpper().z > box.getLower().z ? 1 : 0;
		}
		return values()[axes];
	}
}
