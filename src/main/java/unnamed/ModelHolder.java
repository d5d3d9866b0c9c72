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
	private final Path dir;

	public ModelHolder(Class<T> type, Path dir) {
		this.type = type;
		this.dir = dir;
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
