package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;

/**
 * A node of a Model. A node that holds entries keeps them in the file NAME.json of the model folder
 * (a JSON array of objects with a "page", optional point "x", "y", "z", "view" and "pixel" indexes, and optional "color"
 * (RGB), "index", "offset", "start" and "length" of its span); the model's JSON lists a node as
 * {"name": ..., "items": entry count, "nodes": [child nodes]}.
 */
public class FileNode extends Prefs {

	private final String name;
	private final Path file;
	private final long items;
	private final List<FileNode> children = new ArrayList<>();
	private List<FileEntry2> entries;

	FileNode(String name, Path file, long items) {
		this.name = name;
		this.file = file;
		this.items = items;
	}

	/** The node described by the JSON object; it holds entries when it has an "items" count. */
	static FileNode fromJson(Path dir, String name, JsonObject json) {
		String own = json.getString("name", name);
		boolean holdsEntries = json.containsKey("items");
		FileNode node = new FileNode(own, holdsEntries ? dir.resolve(own + ".json") : null,
				holdsEntries ? json.getJsonNumber("items").longValue() : 0);
		if (json.containsKey("nodes")) {
			for (JsonValue child : json.getJsonArray("nodes")) {
				node.children.add(fromJson(dir, own, child.asJsonObject()));
			}
		}
		return node;
	}

	public String getName() {
		return name;
	}

	/** Calls the visitor on this node and the nodes below it that hold entries; false stops descending. */
	public void visit(Predicate<FileNode> visitor) {
		if (file != null && !visitor.test(this)) {
			return;
		}
		for (FileNode child : children) {
			child.visit(visitor);
		}
	}

	/** The number of nodes holding entries, this one included. */
	public long getNodeCount() {
		long count = file != null ? 1 : 0;
		for (FileNode child : children) {
			count += child.getNodeCount();
		}
		return count;
	}

	/** The number of entries in this node and below it. */
	public long getItemCount() {
		long count = items;
		for (FileNode child : children) {
			count += child.getItemCount();
		}
		return count;
	}

	/** The size in bytes of the node's entry file. */
	public long getSize() {
		try {
			return file != null ? Files.size(file) : 0;
		} catch (IOException e) {
			return 0;
		}
	}

	/** Reads the node's entries. */
	public synchronized void open() throws IOException {
		List<FileEntry2> read = new ArrayList<>();
		try (Reader r = Files.newBufferedReader(file, StandardCharsets.UTF_8); JsonReader reader = Json.createReader(r)) {
			JsonArray array = reader.readArray();
			for (JsonValue value : array) {
				JsonObject o = value.asJsonObject();
				read.add(new FileEntry2(o.getInt("page", 0), num(o, "x"), num(o, "y"), num(o, "z"), o.getInt("view", 0), o.getInt("pixel", 0),
						o.getInt("color", 0), o.getInt("index", 0), o.getInt("offset", 0), o.getInt("start", 0), o.getInt("length", 0)));
			}
		}
		entries = read;
	}

	/** Ends the use of the entries; release drops them from memory. */
	public synchronized void close(boolean release) {
		if (release) {
			entries = null;
		}
	}

	/** Every step-th entry of the opened node. */
	public synchronized Stream<FileEntry2> entries(int step, boolean parallel) {
		List<FileEntry2> list = entries;
		IntStream index = IntStream.range(0, (list.size() + step - 1) / step);
		return (parallel ? index.parallel() : index).mapToObj(i -> list.get(i * step));
	}

	private static float num(JsonObject o, String key) {
		return o.containsKey(key) ? (float) o.getJsonNumber(key).doubleValue() : 0f;
	}

	/** The entries of the node, read when not yet open. */
	public synchronized Iterator<FileEntry2> iterator() {
		try {
			if (entries == null) {
				open();
			}
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
		return entries(1, false).iterator();
	}

	public void unload() {
		close(true);
	}

	public void finishNode() {
		unload();
	}

	/** The number of the node among those holding entries, depth first from 1. */
	long sequence;

	public long getSequence() {
		return sequence;
	}

	/** The number of entries in this node and below it. */
	public long getTotal() {
		return getItemCount();
	}

	/** Calls the visitor on the nodes holding entries, depth first; false stops descending. */
	public void traverseAll(Predicate<FileNode> visitor) {
		traverse(TraversalOrder.DEPTH_FIRST, visitor);
	}

	/** Calls the visitor on the nodes holding entries in the order; false stops descending (depth first) or the walk. */
	public void traverse(TraversalOrder order, Predicate<FileNode> visitor) {
		if (order == TraversalOrder.DEPTH_FIRST) {
			visit(visitor);
			return;
		}
		java.util.Deque<FileNode> queue = new java.util.ArrayDeque<>(List.of(this));
		while (!queue.isEmpty()) {
			FileNode node = queue.poll();
			if (node.file != null && !visitor.test(node)) {
				return;
			}
			queue.addAll(node.children);
		}
	}

	/** Writes the node's name and entry count, then its children's, each level indented two spaces more. */
	public void dump(java.io.PrintWriter out, int indent) {
		out.println(" ".repeat(indent) + name + " " + getItemCount());
		for (FileNode child : children) {
			child.dump(out, indent + 2);
		}
	}

	public long getPointCount() {
		return getItemCount();
	}

	/** The options of the view this node is shown in. */
	private Options options;

	// where the node is placed in its model
	private geom.Matrix4 transform = new geom.Matrix4();

	public geom.Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(geom.Matrix4 transform) {
		this.transform = transform;
	}

	public Options getOptions() {
		return options;
	}

	public void setOptions(Options options) {
		this.options = options;
	}

	/** Two view states match when both are the same state (or both none). */
	public static boolean statesMatch(ViewState a, ViewState b) {
		return java.util.Objects.equals(a, b);
	}
}
