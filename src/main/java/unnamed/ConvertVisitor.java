package unnamed;

import cadex.ModelData_Transformation;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Map;
import java.util.function.Consumer;

import org.apache.commons.io.FilenameUtils;

/**
 * Walks a CAD model into one file in the converter's temp folder: the header, then records, each its kind, its
 * length and its bytes: an entry (kind 1: parent id, then the entry), an object (kind 2), a texture an object
 * uses (kind 3: name and file), and, with a footer, the end (kind 0).
 */
public class ConvertVisitor extends ShapeVisitor {
	private static final int END = Pipeline.END, ENTRY = Pipeline.ENTRY, OBJECT = Pipeline.OBJECT, TEXTURE = Pipeline.TEXTURE;

	private final File file;
	private final boolean writeHeader;
	private final boolean writeFooter;
	private final Context2 context;
	private final ByteArrayOutputStream header = new ByteArrayOutputStream();
	private final ByteArrayOutputStream body = new ByteArrayOutputStream();
	private final DataOutputStream bodyOut = new DataOutputStream(body);
	private final ByteArrayOutputStream recordBytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(recordBytes);
	private long nextId = 1;
	/** Set when writing failed; the file is then not written. */
	public boolean cancelled;

	public ConvertVisitor(String filePath, boolean writeHeader, boolean writeFooter, Context2 context, ModelConverter2 converter) {
		super(converter);
		this.file = new File(converter.getTempDir(), FilenameUtils.getName(filePath) + converter.getOutputExtension());
		this.writeHeader = writeHeader;
		this.writeFooter = writeFooter;
		this.context = context;
		transformStack.push(new ModelData_Transformation());
		startColoredEntry(FilenameUtils.getBaseName(filePath), null);
	}

	public File getFile() {
		return file;
	}

	@Override
	protected boolean isCompressed() {
		return false;
	}

	@Override
	protected void startColoredEntry(String name, Color color) {
		Model model = new Model(context);
		Date now = new Date();
		model.setId(nextId++);
		model.setName(name, false);
		model.setCreated(now);
		model.setModified(now, false);
		model.setColor(color);
		PropertyMap2 attributes = attributeStack.isEmpty() ? null : attributeStack.pop();
		if (attributes != null) {
			for (Map.Entry<String, Object> entry : attributes.entries()) {
				model.setAttribute(entry.getKey(), entry.getValue(), false);
			}
		}
		EntryContext parent = currentContext();
		if (parent != null) {
			parent.getKey().addChild(model);
		}
		contexts.add(new EntryContext(model));
		record(ENTRY, () -> {
			out.writeLong(parent == null ? 0L : parent.getKey().getId());
			model.write(new WriteOptions().withStream(out).withComment(getComment()));
		});
	}

	@Override
	public void writeObject(ChangeEvent2 object, int index) {
		EntryContext parent = currentContext();
		Date now = new Date();
		object.setCreated(now);
		object.setModified(now, false);
		object.prepare();
		object.setId(nextId++);
		object.setParentId(parent.getKey().getId());
		if (CollectionUtil.isEmpty(object.getName())) {
			object.setName(defaultName(index), false);
		}
		record(OBJECT, () -> object.write(new WriteOptions().withStream(out).withComment(getComment())));
		if (object instanceof PrismMesh && ((PrismMesh) object).textures != null) {
			for (Map.Entry<String, AppearanceBuilder> texture : ((PrismMesh) object).textures.entrySet()) {
				record(TEXTURE, () -> {
					out.writeUTF(texture.getKey());
					out.writeUTF(texture.getValue().getTexturePath().toString());
				});
			}
		}
		parent.getKey().addObject(object);
		object.finish();
	}

	private interface Record {
		void write() throws IOException;
	}

	private void record(int kind, Record record) {
		try {
			recordBytes.reset();
			record.write();
			out.flush();
			bodyOut.writeByte(kind);
			bodyOut.writeInt(recordBytes.size());
			recordBytes.writeTo(bodyOut);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			cancelled = true;
		}
	}

	/** Lets the writer put the header of the file, if the file has one. */
	public void writeHeader(Consumer<DataOutputStream> writer) {
		if (writeHeader) {
			DataOutputStream headerOut = new DataOutputStream(header);
			writer.accept(headerOut);
		}
	}

	/** Writes the file: header, records and, with a footer, the end mark. */
	public void flush() {
		if (writeFooter) {
			record(END, () -> {
			});
		}
		try (FileOutputStream fos = new FileOutputStream(file)) {
			header.writeTo(fos);
			body.writeTo(fos);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			cancelled = true;
		}
	}
}
