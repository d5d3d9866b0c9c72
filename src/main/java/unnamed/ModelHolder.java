package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;

/**
 * Loads a model stored in a folder: its header file (FILE_NAME, a JSON object) gives the header values,
 * and the model class is built from the folder and that JSON object.
 */
public class ModelHolder<T> {

	public static final String FILE_NAME = "model.json";

	public static class Header {
		/** the highest page number the model's entries use */
		public short maxPage;
	}

	public final Header header = new Header();
	private final Class<T> type;
	private Path dir;

	public ModelHolder(Class<T> type, Path dir) {
		this.type = type;
		this.dir = dir;
	}

	// a model being made: the job it is made by, the archives it is made of, its nodes (entries each) and timings
	public ProcessingJob job;
	private java.util.List<Archive> entries = new java.util.ArrayList<>();
	private final java.util.Map<String, Integer> nodes = new java.util.LinkedHashMap<>();
	public java.util.Map<String, Long> timings = new java.util.LinkedHashMap<>();

	/** The holder of a model the job makes, written to a folder once made. */
	public ModelHolder(Class<T> type, Path dir, ProcessingJob job) {
		this(type, dir);
		this.job = job;
	}

	public Path getDir() {
		return dir;
	}

	public java.util.List<Archive> getEntries() {
		return entries;
	}

	public void setEntries(java.util.List<Archive> entries) {
		this.entries = entries;
	}

	/** Adds a node holding the number of entries (its file NAME.json), whose entries reach the page. */
	public synchronized void addNode(String name, int items, short page) {
		nodes.put(name, items);
		header.maxPage = (short) Math.max(header.maxPage, page);
	}

	/**
	 * Writes the model file into the folder, which the holder keeps from then on: its name, highest page, nodes (name
	 * and entry count), the timings, and the job's config, header, passes and tag; indented if asked.
	 */
	public synchronized void write(Path folder, boolean pretty) throws IOException {
		javax.json.JsonArrayBuilder list = Json.createArrayBuilder();
		nodes.forEach((name, items) -> list.add(Json.createObjectBuilder().add("name", name).add("items", items)));
		javax.json.JsonObjectBuilder times = Json.createObjectBuilder();
		timings.forEach(times::add);
		javax.json.JsonObjectBuilder model = Json.createObjectBuilder().add("name", String.valueOf(folder.getFileName()))
				.add("maxPage", header.maxPage).add("nodes", list).add("timings", times);
		if (job != null && job.config != null) {
			model.add("config", job.config.toJson()).add("header", String.valueOf(job.header)).add("passes", job.passes)
					.add("tag", job.cacheTag);
		}
		Files.createDirectories(folder);
		java.util.Map<String, Object> config = pretty ? java.util.Map.of(javax.json.stream.JsonGenerator.PRETTY_PRINTING, true)
				: java.util.Map.of();
		try (java.io.Writer w = Files.newBufferedWriter(folder.resolve(FILE_NAME), StandardCharsets.UTF_8);
				javax.json.JsonWriter out = Json.createWriterFactory(config).createWriter(w)) {
			out.writeObject(model.build());
		}
		dir = folder;
	}

	/** Writes the model file anew while the holder makes a model; else reads the folder's: its nodes and timings. */
	public synchronized void update() throws IOException {
		if (job != null) {
			write(dir, true);
			return;
		}
		try (Reader r = Files.newBufferedReader(dir.resolve(FILE_NAME), StandardCharsets.UTF_8);
				JsonReader reader = Json.createReader(r)) {
			JsonObject json = reader.readObject();
			header.maxPage = (short) json.getInt("maxPage", 0);
			nodes.clear();
			for (javax.json.JsonValue node : json.getJsonArray("nodes") == null ? javax.json.JsonValue.EMPTY_JSON_ARRAY : json.getJsonArray("nodes")) {
				nodes.put(node.asJsonObject().getString("name"), node.asJsonObject().getInt("items"));
			}
			timings.clear();
			json.getOrDefault("timings", javax.json.JsonValue.EMPTY_JSON_OBJECT).asJsonObject().forEach((key, value) -> timings.put(key, ((javax.json.JsonNumber) value).longValue()));
		}
	}

	private T model;

	/** The model of the folder, loaded once; null when it cannot be loaded. */
	public T getModel() {
		if (model == null) {
			try {
				model = load();
			} catch (IOException | ReflectiveOperationException e) {
				Log.logger.error(dir + ": " + e);
			}
		}
		return model;
	}

	/** Writes the model's node tree, indented; false when there is no model or it has no tree. */
	public boolean dump(java.io.PrintWriter out, int indent) {
		if (!(getModel() instanceof Model)) {
			return false;
		}
		((Model) model).getRoot().dump(out, indent);
		out.flush();
		return true;
	}

	public T load() throws IOException, ReflectiveOperationException {
		JsonObject json;
		try (Reader r = Files.newBufferedReader(dir.resolve(FILE_NAME), StandardCharsets.UTF_8);
				JsonReader reader = Json.createReader(r)) {
			json = reader.readObject();
		}
		header.maxPage = (short) json.getInt("maxPage", 0);
		return type.getConstructor(Path.class, JsonObject.class).newInstance(dir, json);
	}
}
