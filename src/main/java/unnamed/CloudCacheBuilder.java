package unnamed;

import app.keys.FileKeyFactory;

import geom.Vector33;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import javax.json.Json;
import javax.json.JsonArrayBuilder;

/**
 * Builds a job's cache: each of the model's archives (pending, then read, then saved) gives the point where it was
 * taken (its pose), numbered and paged by the job's batch size; a point the job keeps (its filter, inside its bounds)
 * goes to the archive's node file NAME.json in the output folder, and the model gets a node for each file.
 */
public class CloudCacheBuilder {
	private final ModelHolder<ConfigFile> model;
	private final ArrayList<Archive> pending = new ArrayList<>();
	private final Queue<Archive> processing = new ConcurrentLinkedQueue<>();
	private final Queue<Archive> saving = new ConcurrentLinkedQueue<>();
	private final int taskCount;
	private volatile int read;
	private volatile int written;
	private volatile Stopwatch timer = new Stopwatch();
	private volatile long startTime = System.currentTimeMillis();

	public CloudCacheBuilder(ModelHolder<ConfigFile> model) {
		this.model = model;
		pending.addAll(model.getEntries());
		taskCount = pending.size();
	}

	/** Builds the cache in the background, telling the status what it reads and writes; gives the error that stopped it, or null. */
	public CompletableFuture<Exception> run(StatusInfo status, Consumer<String> log) {
		timer = new Stopwatch();
		startTime = System.currentTimeMillis();
		status.setRunning(true);
		return CompletableFuture.supplyAsync(() -> {
			try {
				build(status, log);
				return null;
			} catch (IOException | RuntimeException e) {
				log.accept(String.valueOf(e));
				return e;
			} finally {
				status.setRunning(false);
			}
		});
	}

	private void build(StatusInfo status, Consumer<String> log) throws IOException {
		ProcessingJob job = model.job;
		Files.createDirectories(job.outputDir);
		while (true) {
			Archive archive;
			synchronized (pending) {
				if (pending.isEmpty()) {
					break;
				}
				archive = pending.remove(0);
			}
			processing.add(archive);
			status.setInputText(archive.getPath().toString());
			List<ScanPoint> points = new ArrayList<>();
			Vector33 at = archive.getLocation();
			ScanPoint point = new ScanPoint(at.x, at.y, at.z, at.x - job.origin.x, at.y - job.origin.y, at.z,
					FileKeyFactory.INSTANCE.next());
			if (job.filter.test(point) && (job.bounds == null || job.bounds.distanceTo(at.x, at.y, at.z) == 0)) {
				points.add(point);
			}
			read++;
			timer.lap("read");
			processing.remove(archive);
			saving.add(archive);
			Path file = job.outputDir.resolve(archive.getName() + ".json");
			status.setOutputText(file.toString());
			JsonArrayBuilder entries = Json.createArrayBuilder();
			short page = 0;
			for (ScanPoint p : points) {
				page = (short) (1 + (p.getIndex() - 1) / Math.max(1, job.batchSize));
				entries.add(Json.createObjectBuilder().add("page", page).add("x", p.getX()).add("y", p.getY())
						.add("z", p.getZ()).add("index", p.getIndex()));
			}
			try (Writer w = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
				Json.createWriter(w).writeArray(entries.build());
			}
			model.addNode(archive.getName(), points.size(), page);
			written++;
			timer.lap("write");
			saving.remove(archive);
			log.accept(archive.getName() + ": " + points.size());
		}
	}

	/** The share (0 to 1) of the archives read. */
	public float getReadProgress() {
		return taskCount == 0 ? 1f : (float) read / taskCount;
	}

	/** The share (0 to 1) of the archives written. */
	public float getWriteProgress() {
		return taskCount == 0 ? 1f : (float) written / taskCount;
	}

	public ArrayList<Archive> getPending() {
		synchronized (pending) {
			return new ArrayList<>(pending);
		}
	}

	public Queue<Archive> getProcessingQueue() {
		return processing;
	}

	public Queue<Archive> getSavingQueue() {
		return saving;
	}

	public int getTaskCount() {
		return taskCount;
	}

	public Stopwatch getTimer() {
		return timer;
	}

	/** When the run began (milliseconds). */
	public long getStartTime() {
		return startTime;
	}

	public ModelHolder<ConfigFile> getModel() {
		return model;
	}

	/** Adds the text to the log file of the folder. */
	public static void appendLog(String folder, String fileName, String text) {
		try {
			Files.writeString(Paths.get(folder, fileName), text, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		} catch (IOException | RuntimeException e) {
			Log.logger.error(Log.stackTrace(e));
		}
	}
}
