package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

import org.apache.commons.io.FilenameUtils;

/** Writes an imported model to its destination: the model data, then the extra files (textures) beside it. */
public class ImportWriter {
	private final Model model;
	private final FileFormat format;
	private final boolean raw;
	private final int mode;
	private final Document3 document;
	private final File destination;
	private final PropertyMap metadata;
	private final byte[] data;
	private final List<Color> materials;
	private final Map<String, Path> textures;
	private Map<Path, Path> extraFiles = new HashMap<>();
	private boolean tree;

	public ImportWriter(Model model, Object owner, FileFormat format, boolean overwrite, boolean raw, boolean createGroups,
			int mode, boolean append, Document3 document, Object source, File destination, PropertyMap metadata,
			byte[] data, boolean notify, List<Color> materials, Map<String, Path> textures, Object listener) {
		this.model = model;
		this.format = format;
		this.raw = raw;
		this.mode = mode;
		this.document = document;
		this.destination = destination;
		this.metadata = metadata;
		this.data = data;
		this.materials = materials;
		this.textures = textures;
	}

	/**
	 * A writer of the model as a page tree file (see LoadResult) beside the file, named by the file's base name followed
	 * by the format's extension.
	 */
	public ImportWriter(Model model, File file, FileFormat format, boolean insert, boolean insertMode, boolean createGroups,
			boolean overwrite, Object encoding, Document3 document, Object source, Object locale, Object template,
			Object data, boolean notify, Object materials, Object textures, Object label) {
		this(model, null, format, overwrite, false, createGroups, 0, insert, document, source,
				new File(file.getAbsoluteFile().getParentFile(), FilenameUtils.getBaseName(file.getName()) + format.getExtension()),
				null, null, notify, null, null, label);
		this.tree = true;
	}

	/** Files to copy with the model: source path to destination path. */
	public void setExtraFiles(Map<Path, Path> extraFiles) {
		this.extraFiles = extraFiles;
	}

	public void write() {
		if (destination == null) {
			Log.logger.warn("no destination for " + (model == null ? null : model.getName()));
			return;
		}
		try {
			if (tree) {
				List<String> lines = new ArrayList<>();
				writeTree(model, "", lines);
				Files.write(destination.toPath(), lines, Charset.forName(FileFormat.encoding));
				return;
			}
			copy();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A line for each child model and each arrow of the model, the children's lines below their own. */
	private void writeTree(Model parent, String prefix, List<String> lines) {
		for (Model child : parent.getChildren()) {
			lines.add(line(prefix + child.getName(), null, child.getAttributes()));
			writeTree(child, prefix + "  ", lines);
		}
		for (ChangeEvent2 object : parent.getObjects()) {
			if (object instanceof ArrowHandle) {
				ArrowHandle arrow = (ArrowHandle) object;
				lines.add(line(prefix + arrow.getText(), arrow.getPriority(), arrow.getDefaultAttributes()));
			}
		}
	}

	private static String line(String head, Model.Priority priority, PropertyMap attributes) {
		StringBuilder line = new StringBuilder(head);
		if (priority != null) {
			line.append("\tpriority=").append(priority);
		}
		attributes.forEach((key, value) -> line.append('\t').append(key).append('=').append(value));
		return line.toString();
	}

	private void copy() throws IOException {
		Files.write(destination.toPath(), data);
		for (Map.Entry<Path, Path> extra : extraFiles.entrySet()) {
			Path target = destination.toPath().resolveSibling(extra.getValue().getFileName());
			Files.copy(extra.getKey(), target, StandardCopyOption.REPLACE_EXISTING);
		}
	}

	/**
	 * The folder an import works in: the project's folder when the options have a file, else a new temp folder;
	 * the flag says whether the folder is new (and is to be deleted afterwards).
	 */
	public static Pair<Path, Boolean> prepare(Options options, boolean create) {
		if (options != null && options.getPath() != null) {
			return new Pair<>(options.getPath().toAbsolutePath().getParent(), false);
		}
		try {
			return new Pair<>(Files.createTempDirectory("import"), create);
		} catch (IOException e) {
			throw new java.io.UncheckedIOException(e);
		}
	}
}
