package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Map;

/** Runs the conversion: the settings read from the found files are written to the target settings file. */
public class Runner {

	/** Appends the entries to the file, one key=value line each. */
	public static void writeEntries(Map<String, String> entries, File file) throws IOException {
		try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
			for (Map.Entry<String, String> entry : entries.entrySet()) {
				out.println(entry.getKey() + "=" + entry.getValue());
			}
		}
	}

	/** Writes the entries ConfigLoader read from each found file to the target file. */
	public static void run(File target) {
		HashMap<File, HashMap<String, String>> entries = ConfigLoader.getEntriesByFile();
		if (entries == null) {
			return;
		}
		try {
			for (HashMap<String, String> fileEntries : entries.values()) {
				writeEntries(fileEntries, target);
			}
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
