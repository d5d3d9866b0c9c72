package unnamed;

import java.awt.Color;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reads a converted file (see ConvertVisitor) back: the entry tree as a Model, the colours and textures used. */
public class Pipeline {
	/** Record kinds of a converted file. */
	static final int END = 0, ENTRY = 1, OBJECT = 2, TEXTURE = 3;
	/** The key of the root Model in the result. */
	public static final String MODEL = Model.class.getName();

	private final Context context;
	private final Options options;
	private PipelineOptions pipelineOptions = new PipelineOptions();
	private final PropertyMap result = new PropertyMap();
	private final List<Color> materials = new ArrayList<>();
	private final Map<String, Path> textures = new LinkedHashMap<>();

	public Pipeline(Context context, Options options) {
		this.context = context;
		this.options = options;
	}

	public void setOptions(PipelineOptions pipelineOptions) {
		this.pipelineOptions = pipelineOptions;
	}

	public void read(BinaryReader in) throws IOException {
		result.put("header", in.readUTF());
		Map<Long, Model> entries = new HashMap<>();
		while (true) {
			int kind;
			try {
				kind = in.readByte();
			} catch (EOFException e) {
				break;
			}
			if (kind == END) {
				break;
			}
			DataInputStream record = new DataInputStream(new ByteArrayInputStream(in.readNBytes(in.readInt())));
			if (kind == ENTRY) {
				long parentId = record.readLong();
				Model model = readEntry(record);
				entries.put(model.getId(), model);
				if (entries.containsKey(parentId)) {
					entries.get(parentId).addChild(model);
				} else {
					result.put(MODEL, model);
				}
			} else if (kind == OBJECT) {
				record.readLong();
				record.readLong();
				record.readUTF();
				record.readLong();
				record.readLong();
				int rgb = record.readInt();
				Color color = new Color(rgb, true);
				if (rgb != 0 && !materials.contains(color)) {
					materials.add(color);
				}
			} else if (kind == TEXTURE) {
				textures.put(record.readUTF(), Paths.get(record.readUTF()));
			}
		}
	}

	private Model readEntry(DataInputStream in) throws IOException {
		Model model = new Model((Context2) null);
		model.setId(in.readLong());
		model.setName(in.readUTF(), false);
		long created = in.readLong(), modified = in.readLong(), opened = in.readLong();
		model.setCreated(created == 0 ? null : new Date(created));
		model.setModified(modified == 0 ? null : new Date(modified), false);
		model.setOpened(opened == 0 ? null : new Date(opened));
		int rgb = in.readInt();
		model.setColor(rgb == 0 ? null : new Color(rgb, true));
		for (int i = in.readInt(); i > 0; i--) {
			model.setAttribute(in.readUTF(), in.readUTF(), false);
		}
		return model;
	}

	/** What was read: the root Model under MODEL, the header text under "header". */
	public PropertyMap getResult() {
		return result;
	}

	/** The colours of the objects read. */
	public List<Color> getMaterials() {
		return materials;
	}

	/** The texture files by name. */
	public Map<String, Path> getTextures() {
		return textures;
	}
}
