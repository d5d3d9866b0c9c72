package unnamed;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.util.Pair;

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

	/** Files to copy with the model: source path to destination path. */
	public void setExtraFiles(Map<Path, Path> extraFiles) {
		this.extraFiles = extraFiles;
	}

	public void write() throws IOException {
		if (destination == null) {
			Log.logger.warn("no destination for " + (model == null ? null : model.getName()));
			return;
		}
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
