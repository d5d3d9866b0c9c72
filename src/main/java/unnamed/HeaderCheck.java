package unnamed;

/** Checks an import file's header: it names the file column, and each of its titles names a Column. */
public class HeaderCheck extends ImportIssue {

	public HeaderCheck(String file, int line, String[] headers) {
		super("header", file, line, Severity.ERROR, isValid(headers));
	}

	public boolean isValid() {
		return isSuppressed();
	}

	private static boolean isValid(String[] headers) {
		java.util.List<String> names = java.util.Arrays.stream(Column.values()).map(Column::name).toList();
		return headers != null && java.util.Arrays.asList(headers).contains(Column.filename.name())
				&& names.containsAll(java.util.Arrays.asList(headers));
	}
}
