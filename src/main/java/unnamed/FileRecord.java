package unnamed;

import java.util.HashSet;
import java.util.Set;

/** The rows read from one import file: a row that repeats an earlier one (same image and equipment) is flagged. */
public class FileRecord {
	private final String fileName;
	private final Set<String> rows = new HashSet<>();

	public FileRecord(String fileName) {
		this.fileName = fileName;
	}

	/** Records the row; the issue passes unless the row repeats an earlier one. */
	public Issue addRow(int line, String imageName, String equipment, String extraEquipment) {
		boolean first = rows.add(imageName + '\n' + equipment + '\n' + extraEquipment);
		return new ImportIssue("row", fileName, line, Severity.WARNING, first);
	}
}
