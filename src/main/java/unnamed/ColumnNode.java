package unnamed;

/** A row element of a table that holds column data. */
public class ColumnNode implements Element2 {

	private final ColumnData data;

	public ColumnNode(ColumnData data) {
		this.data = data;
	}

	public ColumnData getData() {
		return data;
	}
}
