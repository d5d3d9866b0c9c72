package unnamed;

/** The rows behind a table: what the table hands out when its content is exported. */
public interface ColumnSource {

	Export getExport();
}
