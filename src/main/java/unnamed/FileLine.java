package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One line of a scanned file that met a check: the file, the line's number and text, and the check. */
public class FileLine {

	private final File file;
	private final int number;
	private final String text;
	private final Checks check;

	public FileLine(File file, int number, String text, Checks check) {
		this.file = file;
		this.number = number;
		this.text = text;
		this.check = check;
	}

	public File getFile() {
		return file;
	}

	public int getNumber() {
		return number;
	}

	public String getText() {
		return text;
	}

	public Checks getCheck() {
		return check;
	}

	/** Per scanned folder, one slot per check in the order of Checks: the check where a line met it, else null. */
	public static Map<File, Checks[]> toReport(Map<File, ? extends List<FileLine>> found) {
		Map<File, Checks[]> report = new HashMap<>();
		for (Map.Entry<File, ? extends List<FileLine>> e : found.entrySet()) {
			Checks[] met = new Checks[Checks.values().length];
			for (FileLine line : e.getValue())
				met[line.getCheck().ordinal()] = line.getCheck();
			report.put(e.getKey(), met);
		}
		return report;
	}
}
