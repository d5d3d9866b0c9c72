package unnamed;

/** Checks a row's status: it is given. */
public class IdCheck extends ImportIssue {

	public IdCheck(String file, int line, String status) {
		super("id", file, line, Severity.ERROR, !CollectionUtil.isBlank(status));
	}
}
