package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The issues an import found, in the order they were found; one checker per import. */
public class IssueChecker {
	private final List<Issue> issues = new ArrayList<>();

	/** Keeps the issue; gives it back. */
	public synchronized <T extends Issue> T record(T issue) {
		issues.add(issue);
		return issue;
	}

	/** The issues of the severity, suppressed ones included. */
	public synchronized List<Issue> issuesOf(Severity severity) {
		List<Issue> found = new ArrayList<>();
		for (Issue issue : issues) {
			if (issue.getSeverity() == severity) {
				found.add(issue);
			}
		}
		return found;
	}

	/** How many issues of the severity are not suppressed. */
	public int countOf(Severity severity) {
		return (int) issuesOf(severity).stream().filter(issue -> !issue.isSuppressed()).count();
	}

	/** Whether every check passed: none of the issues is left to show. */
	public static boolean allPassed(List<Issue> issues) {
		return issues.stream().allMatch(Issue::isSuppressed);
	}

	/** Logs the totals of the import once it is done. */
	public void update(int errors, int warnings, int imported) {
		Log.logger.info("import: " + imported + " placed, " + errors + " errors, " + warnings + " warnings");
	}
}
