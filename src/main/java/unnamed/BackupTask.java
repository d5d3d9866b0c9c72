package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** Copies a model's folder, with what lies below it, into a backup folder, telling how far it is. */
public class BackupTask {
	private final ModelHolder<?> model;
	private final Path target;
	private volatile float progress;
	private volatile long startTime;

	public BackupTask(ModelHolder<?> model, Path target) {
		this.model = model;
		this.target = target;
	}

	/** Copies the files, telling the progress (0 to 1, by size) and logging each one. */
	public void run(Consumer<Float> progressListener, Consumer<String> log) {
		startTime = System.currentTimeMillis();
		Path source = model.getDir();
		try (Stream<Path> walk = Files.walk(source)) {
			List<Path> files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
			long total = 0;
			for (Path f : files) {
				total += Files.size(f);
			}
			long done = 0;
			for (Path f : files) {
				Path copy = target.resolve(source.relativize(f).toString());
				Files.createDirectories(copy.getParent());
				Files.copy(f, copy, StandardCopyOption.REPLACE_EXISTING);
				done += Files.size(f);
				progress = total == 0 ? 1f : (float) done / total;
				progressListener.accept(progress);
				log.accept(copy.toString());
			}
			progress = 1f;
		} catch (IOException e) {
			log.accept(String.valueOf(e));
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/** The share (0 to 1) copied. */
	public float getProgress() {
		return progress;
	}

	/** When the copy began (milliseconds). */
	public long getStartTime() {
		return startTime;
	}
}
