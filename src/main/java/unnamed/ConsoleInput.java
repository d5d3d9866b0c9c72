package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Console prompts of the command-line tools. */
public class ConsoleInput {

	/** Shows the message and waits until the user presses Enter (or the input ends). */
	public static void read(InputStream in, String message) {
		prompt(in, message);
	}

	public static void waitForEnter(InputStream in, String message) {
		prompt(in, message);
	}

	/** Shows the message and returns the line the user types, or null when the input ends. */
	public static String prompt(InputStream in, String message) {
		System.out.println(message);
		try {
			return new BufferedReader(new InputStreamReader(in)).readLine();
		} catch (IOException e) {
			return null;
		}
	}

	/** The next line of the input (read byte by byte, so the rest stays for later reads); null when the input ends. */
	public static String readLine(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream line = new java.io.ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
		}
		return b == -1 && line.size() == 0 ? null : line.toString();
	}

	/** Asks the question and reads the answer: yes when it starts with y, the default when it is blank or the input ends. */
	public static boolean confirm(String question, boolean byDefault, java.io.PrintStream out, InputStream in)
			throws IOException {
		out.println(question);
		String answer = readLine(in);
		return CollectionUtil.isBlank(answer) ? byDefault : Character.toLowerCase(answer.trim().charAt(0)) == 'y';
	}

	/**
	 * Runs the program (the first argument, with the others) in the folder; its output and error output go to out.
	 * Returns its exit code; -1 if it could not be run.
	 */
	public static int run(java.io.Writer out, java.io.File dir, String[] command) {
		try {
			Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).start();
			try (java.io.Reader in = new InputStreamReader(process.getInputStream())) {
				in.transferTo(out);
			}
			return process.waitFor();
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			return -1;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return -1;
		}
	}

	/**
	 * Compares a file with its reference: the file of the same name in the reference folder (or the reference
	 * file itself). Writes each line that differs, with its number, to the output file and returns how many
	 * differ; -1 if a file cannot be read or written.
	 */
	public static int run(String reference, String file, String output) {
		java.io.File candidate = new java.io.File(file);
		java.io.File expected = new java.io.File(reference);
		if (expected.isDirectory()) {
			expected = new java.io.File(expected, candidate.getName());
		}
		try {
			java.util.List<String> a = java.nio.file.Files.readAllLines(expected.toPath());
			java.util.List<String> b = java.nio.file.Files.readAllLines(candidate.toPath());
			java.util.List<String> report = new java.util.ArrayList<>();
			for (int i = 0; i < Math.max(a.size(), b.size()); i++) {
				String left = i < a.size() ? a.get(i) : null;
				String right = i < b.size() ? b.get(i) : null;
				if (!java.util.Objects.equals(left, right)) {
					report.add((i + 1) + "\t< " + left + "\t> " + right);
				}
			}
			java.nio.file.Files.write(java.nio.file.Paths.get(output), report);
			return report.size();
		} catch (IOException e) {
			Log.logger.error(e.getMessage());
			return -1;
		}
	}
}
