package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import geom.Matrix;

/** Writes models in the program's own binary form. */
public class Exporter {
	// as a loader of files into pages for an app (BaseCommandHandler): where it reports, whether it reports at all
	private final App2 app;
	private final ProgressListener listener;
	public boolean quiet;

	public Exporter() {
		this(null, null);
	}

	public Exporter(App2 app, ProgressListener listener) {
		this.app = app;
		this.listener = listener;
	}

	/** Takes the import's file in (ImportItem.execute) and gives a model named after it; null if it was not taken in. */
	public Model load(ImportItem item) {
		if (!quiet && listener != null) {
			listener.setProgress(0f);
		}
		if (!item.execute()) {
			return null;
		}
		Model model = new Model(app);
		model.setName(item.getFile().getName(), false);
		if (item.getDocument() != null) {
			model.setDocument(item.getDocument());
		}
		if (!quiet && listener != null) {
			listener.setProgress(100f);
		}
		return model;
	}


	/** Writes a header block: source, author, version, name, date (ms, 0 for none), kind, layout text. */
	public static void export(String source, String author, int version, String name, Long date, String kind,
			String layout, Context2 context, DataOutputStream out, Settings settings) {
		try {
			out.writeUTF(String.valueOf(source));
			out.writeUTF(String.valueOf(author));
			out.writeInt(version);
			out.writeUTF(String.valueOf(name));
			out.writeLong(date == null ? 0L : date);
			out.writeUTF(String.valueOf(kind));
			out.writeUTF(String.valueOf(layout));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The model and its children as bytes; with units and orientation given, they are written first. */
	public static byte[] toBytes(Model model, boolean children, boolean objects, boolean compressed, double units,
			Matrix orientation) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			out.writeDouble(units);
			for (int row = 0; row < 4; row++) {
				for (int column = 0; column < 4; column++) {
					out.writeDouble(orientation == null ? (row == column ? 1 : 0) : orientation.getElement(row, column));
				}
			}
			model.write(new WriteOptions().withStream(out).withFlag(compressed), children, objects);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/** Writes the model with its children and objects to the file. */
	public static void save(Model model, File file) throws IOException {
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			model.write(new WriteOptions().withStream(out), true, true);
		}
	}

	/**
	 * Writes a diagnostics package of the source into exportDir, named by handle from fileName (an existing one is
	 * kept unless overwrite is set), and returns its bytes: name, kind, made and changed (ms, 0 for none), the
	 * application version, session id and comment.
	 */
	public static byte[] writePackage(Container2 source, boolean withEntities, boolean isEntity, String appVersion, java.nio.file.Path exportDir,
			String fileName, Handle handle, String sessionId, String comment, App app, boolean includeLogs,
			java.util.function.BiConsumer<Float, String> progress, boolean overwrite, boolean includeOutput, boolean compress) {
		byte[] content = describe(source, appVersion, sessionId, comment);
		File target = exportDir.resolve(handle.fileName(fileName, false)).toFile();
		if (overwrite || !target.exists()) {
			try {
				java.nio.file.Files.write(target.toPath(), content);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
				return null;
			}
		}
		if (progress != null) {
			progress.accept(100f, fileName);
		}
		return content;
	}

	/** Writes the source's description into the folder, named after the source. */
	public static void writeDescription(Container2 source, File dir) throws IOException {
		java.nio.file.Files.write(dir.toPath().resolve(FileFilter2.PACKAGE.fileName(String.valueOf(source.getName()), false)),
				describe(source, "", "", ""));
	}

	private static byte[] describe(Container2 source, String appVersion, String sessionId, String comment) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(bytes)) {
			out.writeUTF(String.valueOf(source.getName()));
			out.writeUTF(String.valueOf(source.getKind()));
			out.writeLong(source.getCreated() == null ? 0L : source.getCreated().getTime());
			out.writeLong(source.getModified() == null ? 0L : source.getModified().getTime());
			out.writeUTF(String.valueOf(appVersion));
			out.writeUTF(String.valueOf(sessionId));
			out.writeUTF(String.valueOf(comment));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return bytes.toByteArray();
	}

	/** Writes the objects in binary form into the named file of the folder; false if it cannot be written. */
	public static boolean export(java.nio.file.Path dir, String name, java.util.List<ChangeEvent2> objects, Constants how) {
		File file = dir.resolve(name).toFile();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(objects.size());
			WriteOptions options = new WriteOptions().withStream(out);
			for (ChangeEvent2 object : objects) {
				object.write(options);
			}
			return true;
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return false;
		}
	}
}
