package unnamed;

import annotations.NonNull;
import annotations.Nullable;
import geom.PointStyle;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BiFunction;

public class BatchImageExporter {
	private static final String[] messages;

	// decodes the packed message table
	static {
		String[] decoded = new String[19];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char segmentLength = '\u0006';
		int key = 112;
		int position = -1;
		boolean lastBlob = false;
		while (position + 1 < blobLength) {
			position++;
			char[] chars = blob.substring(position, position + segmentLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 35;
						break;
					case 1:
						mask = 98;
						break;
					case 2:
						mask = 17;
						break;
					case 3:
						mask = 98;
						break;
					case 4:
						mask = 98;
						break;
					case 5:
						mask = 104;
						break;
					default:
						mask = 105;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < blobLength) {
				segmentLength = blob.charAt(position);
				continue;
			}
			if (lastBlob) {
				break;
			}
			lastBlob = true;
			blob = "";
			blobLength = "".length();
			segmentLength = '\u001c';
			key = 26;
			position = -1;
		}
		messages = decoded;
	}

	private static final ContentState[] formats = {
			ContentState.IMAGE,
			ContentState.o,
			ContentState.r,
			ContentState.s,
			ContentState.p, ContentState.q,
			ContentState.t, ContentState.u,
	};
	private static final ContentState[] minimalFormats = {
			ContentState.IMAGE,
	};
	private List<Archive> items;
	private boolean    clean  = false;
	@NonNull private ImageFormat format = ImageFormat.PNG;

	public static void main(String... args) {
		BatchImageExporter exporter = new BatchImageExporter();
		boolean exported = false;
		try {
			exporter.run(args);
			exported = exporter.exportAll(messages[7]);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
		if (!Environment.isInteractive()) {
			ConsoleInput.read(System.in, messages[10]);
		}
		System.exit(exported ? 0 : 1);
	}

	public void run(String... args) {
		boolean flag = ExportException.isEnabled();
		if (args.length < 1) {
			throw new ExportException(messages[13]);
		}
		if (args.length == 2 && messages[12].equals(args[1])) {
			clean = true;
		}
		Path directory = Paths.get(args[0]);
		if (!directory.toFile().exists()) {
			throw new ExportException(messages[17] + directory);
		}
		items = FileUtils2.readArchives(directory.toFile(), SizeOption.BOTH);
		if (CollectionUtil.isEmpty(items)) {
			throw new ExportException(messages[3] + directory);
		}
		if (flag) {
			Settings.clearAll(new Settings[3]);
		}
	}

	public boolean exportAll(String dirName) {
		boolean flag = ExportException.isEnabled();
		int total = items.size();
		Log.logger.info(CollectionUtil.format(messages[11], total));
		int current = 0;
		int failures = 0;
		for (var item : items) {
			Path dir = item.getDirectory().resolve(dirName);
			Log.logger.info(CollectionUtil.format(messages[16], ++current, total, item.getName()));
			ContentState[] formats = formatsFor(item);
			try {
				if (clean) {
					AppDirs.clear(dir, true);
					Log.logger.info(messages[8]);
				}
				// a clean run only clears the output directory
				if (!clean || flag) {
					AppDirs.create(dir, false);
					for (var format : formats) {
						Log.logger.info(CollectionUtil.format(messages[0], format.toString()));
						if (!exportFormat(item, format, dir)) {
							++failures;
						}
						Log.logger.info(messages[14]);
					}
					ArchiveIndexWriter.write(dir.resolve(messages[2]), item, format);
				}
			} catch (IOException | OutOfMemoryError | IllegalArgumentException e) {
				Log.logger.error(Log.describe(e, messages[15]));
				++failures;
			}
		}
		Log.logger.info(CollectionUtil.format(messages[18], total));
		if (failures > 0) {
			Log.logger.error(CollectionUtil.format(messages[5], failures));
		}
		return failures == 0;
	}

	private ContentState[] formatsFor(Archive frame) {
		if (frame.isMinimal()) {
			return minimalFormats;
		} else {
			return formats;
		}
	}

	public boolean hasItems() {
		return !CollectionUtil.isEmpty(items);
	}

	boolean exportFormat(Archive frame, ContentState format, @Nullable Path outputDir) throws OutOfMemoryError, IOException {
		boolean flag = ExportException.isActive();
		var index = frame.getIndex();
		if (index == null) {
			throw new IllegalArgumentException(messages[4] + frame.getName());
		}
		if (!frame.supports(format)) {
			throw new IllegalArgumentException(messages[6] + frame.getName() + messages[1] + format.toString());
		}
		var abstractTask = index.get(format);
		BufferedImage image = abstractTask.toImage();
		var processor = (BiFunction<PointStyle, BufferedImage, Boolean>) (pos, tileImage) -> {
			var state = format.offset(pos.x, pos.y);
			final var exportTask = new ExportTask(this, frame, state, tileImage);
			String fileName = BatchImageExporter.this.format.toFileName(exportTask.fileName(), true);
			if (outputDir == null) {
				return true;
			}
			Path file = outputDir.resolve(fileName);
			boolean ok = ImageUtil.save(exportTask.image, file, BatchImageExporter.this.format);
			if (!ok) {
				Log.logger.error(messages[9] + exportTask);
			}
			return ok;
		};
		boolean result = ImageUtil.processTiles(image, 512, true, processor);
		if (Settings.current() == null) {
			ExportException.setActive(!flag);
		}
		return result;
	}

}
