package unnamed;

/** Reads a data list: a page tree file (see LoadResult) that DataImporter takes in. */
public class DataLoadResult extends LoadResult {

	public DataLoadResult(ImportLog report) {
		super(report);
	}
}
