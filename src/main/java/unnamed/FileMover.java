/*
 * Moves archive files found under a source tree into a folder named after the source inside the
 * target, together with the companion files each archive's index names, then writes a list of the
 * moved archives. main takes two paths and hands them to run. run uses findFiles to collect
 * candidates, opens each one as an Archive, and copies it and its existing entries through
 * FileHelper. All console and log messages come from the static string table built when the class
 * loads.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;

public class FileMover {
	private final Path source;
	private final Path target;

	/**
	 * Takes the source and then the target path, makes both absolute, and returns run's result as
	 * the process exit status.
	 */
	public static void main(String[] args) {
		int rc = -1;
		if (args.length != 2) {
			System.err.println(strings[1]);
			if (RuntimeFlags2.isEnabled())
				System.exit(-1);
		}
		Path source = Paths.get(args[0]).toAbsolutePath();
		Path target = Paths.get(args[1]).toAbsolutePath();
		rc = new FileMover(source, target).run();
		System.exit(rc);
	}

	/**
	 * Walks path and its sub directories and collects the paths accepted by the filter
	 * 
	 * @param path	rootPath to be searched
	 * @param filter	target filter
	 * @return list of matching paths, empty if the walk fails
	 */
	public List<Path> findFiles(final Predicate<Path> filter, final Path path) {
		// Starts as an empty list, so a failed walk returns an empty list rather than null.
		List<Path> found = new ArrayList<>();
		// Files.walk includes the root and its directories, so only the filter decides what is
		// kept. Try-with-resources closes the directory handles the walk holds open.
		try (Stream<Path> stream = Files.walk(path)) {
			Log.logger.info(MessageFormat.format(strings[3], path));
			found = stream.filter(filter).collect(Collectors.toList());
		} catch (IOException ex) {
			Log.logger.error(MessageFormat.format(strings[7], path));
			Log.logger.error(Log.formatException(ex));
		}
		return found;
	}

	public FileMover(Path source, Path target) {
		this.source = source;
		this.target = target;
	}

	/**
	 * Runs FileMover
	 * 
	 * @return exit code
	 */
	public int run() {
		// The source's last name becomes the folder under target; for example, source /data/in and
		// target /out give destDir /out/in.
		final Path md = source.getFileName();
		final String archiveParent = md.toString();
		final Path destDir = FileHelper.ensureDirectory(target.resolve(archiveParent));
		// Keeps only paths whose extension matches the first string-table entry.
		final List<Path> archiveFiles = findFiles((t) -> {
			return FilenameUtils.isExtension(t.toString(), strings[0]);
		}, source);
		final int countTotal = archiveFiles.size();
		final List<String> names = new ArrayList<>(countTotal);
		System.out.println(String.format(strings[2], source.toString(), target.toString()));
		for (int i = 0; i < countTotal; i++) {
			System.out.printf(strings[8], i, countTotal);			
			final Path archivePath = archiveFiles.get(i);
			final Path fp = archivePath.toAbsolutePath();
			final Path relP = source.relativize(archivePath);
			// Archives that report errors or have no index are skipped, so they are left out of
			// names but still counted in countTotal.
			final Archive a = new Archive(fp, null, true);
			final ArchiveIndex ai = a.getIndex();
			if (!a.hasErrors() && ai != null) {
				final Path[] targetPaths = {
						ai.getPath(EntryFlag.primary()),
						ai.getPath(EntryFlag.SIDECAR),
						ai.getPath(EntryFlag.ATTACHMENT),
						ai.getPath(EntryFlag.SUPPLEMENT),
						ai.getPath(EntryFlag.AUXILIARY),
				};
				final Path md2 = ai.getPath(EntryFlag.primary())
								.getParent();
				// Places companion files under destDir, mirroring where the primary entry's parent
				// sits relative to source.
				final Path destDirChild = destDir.resolve(source.relativize(md2)
						.toString());
				final Path destinationDir = FileHelper.ensureDirectory(destDirChild);
				List<Path> listFiles = new ArrayList<>(targetPaths.length);
				listFiles.addAll(Arrays.asList(targetPaths));
				Path destinationFile = Paths.get(destDir + "" + relP);
				FileHelper.transferFile(fp, destinationFile);

				// Index entries that do not exist on disk are skipped. The archive itself was
				// already transferred just above.
				for (Path file : listFiles) {
					if (file.toFile().exists()) {
						Path subPath = file.getParent();
						Path dest = Paths.get(destinationDir + ""
								+ subPath.relativize(file).toString());
						FileHelper.transferFile(file, dest);
					}

				}
				names.add(relP.toString().replace("", ""));
			}
		}
		System.out.println(String.format(strings[4], countTotal, countTotal));
		System.out.println(strings[5]);
		// Runs once every archive has been handled, writing the collected relative paths into
		// destDir.
		FileHelper.writeNameList(destDir, names);
		System.out.println(strings[6]);
		return 0;
	}

	/**
	 * Set once by the static initializer; main, findFiles and run read it by index.
	 */
	private static final String[] strings;
	// Decodes the string table from two encoded payloads, each a sequence of length-prefixed segments.
	static {
		String[] decoded = new String[9];
		int decoded_index = 0;
		String payload = "";
		int length = payload
				.length();
		char marker = 3;
		int pos = -1;
		int key = 124;
		boolean secondPayload = false;
		// Reads segments whose lengths come from the stream itself. The first segment uses the
		// initial marker, and after each segment the next character gives the following segment's
		// length. When the first payload runs out, the loop switches once to the second payload
		// with its own key and starting marker.
		while (pos + 1 < length) {
			pos++;
			String substring = payload
					.substring(pos, pos + marker);
			char[] val = substring.toCharArray();
			int j = 0;
			do {
				int seed;
				switch (j % 7) {
				case 0:
					seed = 5;
					break;
				case 1:
					seed = 80;
					break;
				case 2:
					seed = 15;
					break;
				case 3:
					seed = 84;
					break;
				case 4:
					seed = 41;
					break;
				case 5:
					seed = 34;
					break;
				default:
					seed = 87;
					break;
				}
				// Each character is XORed with the key XORed with a seed picked by its position
				// modulo 7.
				val[j] = (char) (val[j] ^ (key ^ seed));
				j++;
			} while (j < val.length);
			// Results fill the nine-slot array in order.
			decoded[decoded_index++] = new String(val).intern();
			if ((pos += marker) < length) {
				marker = payload.charAt(pos);
				continue;
			}
			if (secondPayload) {
				break;
			}
			payload = "";
			length = payload
					.length();
			marker = 80;
			pos = -1;
			key = 47;
			secondPayload = true;
		}
		strings = decoded;
	}
}
