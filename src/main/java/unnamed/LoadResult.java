package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a page tree file into a tree of ModelRoot nodes. One node a line, indented by two spaces a level below the
 * node above it; after the name come tab-separated key=value pairs: "priority" (LOW, NORMAL, HIGH), "attach" (the
 * path of the node it is to be attached to), "ref" (names it refers to, comma-separated); the others are its
 * attributes. Blank lines are left out. A line placed deeper than one level below the one above is skipped, a pair
 * that cannot be read marks its node; with strict parsing either stops the load.
 */
public class LoadResult {
	private final ImportLog report;
	private final ModelRoot root = new ModelRoot();
	private final List<ModelRoot> open = new ArrayList<>(List.of(root));
	private boolean strictParsing;
	private ProgressListener progressListener;
	private int importedCount;
	private int skippedCount;

	public LoadResult(ImportLog report) {
		this.report = report;
	}

	public void setStrictParsing(boolean strictParsing) {
		this.strictParsing = strictParsing;
	}

	public void setProgressListener(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void load(File file) throws IOException {
		List<String> lines = Files.readAllLines(file.toPath(), Charset.forName(FileFormat.encoding));
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i);
			if (!line.isBlank()) {
				int indent = line.length() - line.stripLeading().length();
				String[] fields = line.strip().split("\t");
				try {
					read(place(fields[0], indent / 2), fields);
					importedCount++;
				} catch (IllegalArgumentException e) {
					if (strictParsing) {
						throw new IOException(file + ":" + (i + 1) + ": " + e.getMessage(), e);
					}
					report.addWarning(file + ":" + (i + 1) + ": " + e.getMessage());
					skippedCount++;
				}
			}
			if (progressListener != null) {
				progressListener.setProgress(100f * (i + 1) / lines.size());
			}
		}
	}

	/** Makes the node of the line at the depth below the last node one level up. */
	protected ModelRoot place(String name, int depth) {
		if (depth >= open.size()) {
			throw new IllegalArgumentException("no node above " + name);
		}
		open.subList(depth + 1, open.size()).clear();
		ModelRoot node = new ModelRoot();
		node.setName(name);
		open.get(depth).addChild(node);
		open.add(node);
		return node;
	}

	private void read(ModelRoot node, String[] fields) {
		for (int f = 1; f < fields.length; f++) {
			int eq = fields[f].indexOf('=');
			String key = eq > 0 ? fields[f].substring(0, eq) : null;
			String value = fields[f].substring(eq + 1);
			try {
				if (key == null) {
					throw new IllegalArgumentException("no key in " + fields[f]);
				} else if (key.equals("priority")) {
					node.setPriority(Model.Priority.valueOf(value));
				} else if (key.equals("attach")) {
					node.setAttachmentExpression(value);
				} else if (key.equals("ref")) {
					for (String name : value.split(",")) {
						node.getReferences().add(new NodeReference(name));
					}
				} else {
					node.getAttributes().put(key, value);
				}
			} catch (IllegalArgumentException e) {
				if (strictParsing) {
					throw e;
				}
				report.addWarning(node.getName() + ": " + e.getMessage());
				node.setParseError(true);
			}
		}
	}

	public void setName(String name) {
		root.setName(name);
	}

	public ImportResult getRoot() {
		return root;
	}

	public ModelRoot getModel() {
		return root;
	}

	public int getImportedCount() {
		return importedCount;
	}

	public int getSkippedCount() {
		return skippedCount;
	}
}
