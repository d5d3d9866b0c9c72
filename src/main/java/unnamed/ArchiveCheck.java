package unnamed;

/** Checks a row's file name: an asset of the project answers to it. */
public class ArchiveCheck extends ImportIssue {

	public ArchiveCheck(String file, int line, String fileName, OptionsHolder holder) {
		super("archive", file, line, Severity.ERROR, fileName != null && FileReport.findByName(fileName, holder) != null);
	}
}
