package unnamed;

import geom.Matrix;
import geom.Matrix4;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.Map;

/**
 * A property page shown for a scene item: a title, a list of named values, a description and a style;
 * collapsed until expanded. Changes to it can be switched off while it is being filled.
 */
public class Page extends BaseEvent {

	private final Context2 context;
	private final Options options;
	private final long timestamp = System.currentTimeMillis();
	private final PropertyMap properties = new PropertyMap();
	private final Matrix4 transform = new Matrix4();
	private String title;
	private String description;
	private String style;
	private boolean expanded;
	private boolean changesEnabled = true;
	private long id;
	private long parentId;
	private Date created;
	private Date modified;
	private Color color;
	/** 0 made, 1 prepared, 2 finished, 3 committed */
	private int stage;

	public Page(Context2 context, Options options) {
		this.context = context;
		this.options = options;
	}

	public Context2 getContext() {
		return context;
	}

	public Options getOptions() {
		return options;
	}

	public void setTitle(String title, boolean notify) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public void setDescription(String description, boolean notify) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getStyle() {
		return style;
	}

	public void expand() {
		expanded = true;
	}

	public boolean isExpanded() {
		return expanded;
	}

	@Override
	public void enableChanges() {
		changesEnabled = true;
	}

	@Override
	public void disableChanges() {
		changesEnabled = false;
	}

	public boolean areChangesEnabled() {
		return changesEnabled;
	}

	@Override
	public String getName() {
		return title;
	}

	@Override
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public PropertyMap getDefaultAttributes() {
		return properties;
	}

	@Override
	public Matrix4 getDefaultTransform() {
		return transform;
	}

	/** Sets the transform to m (or, relative, to m times the current one) when changes are enabled. */
	@Override
	public Matrix4 applyTransform(Matrix m, PropertyMap attributes, boolean relative, boolean notify, boolean record) {
		if (changesEnabled) {
			if (relative) {
				Matrix product = new Matrix(m);
				Matrix current = new Matrix();
				current.set(transform);
				product.mul(current);
				transform.set(product);
			} else {
				transform.set(m);
			}
			if (attributes != null) {
				properties.putAll(attributes);
			}
		}
		return transform;
	}

	@Override
	public Matrix4 applyAnchorTransform(Matrix m, PropertyMap attributes, boolean notify, boolean record) {
		return applyTransform(m, attributes, false, notify, record);
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	public long getId() {
		return id;
	}

	@Override
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	public long getParentId() {
		return parentId;
	}

	@Override
	public void setName(String name, boolean notify) {
		setTitle(name, notify);
	}

	@Override
	public void setCreated(Date created) {
		this.created = created;
	}

	public Date getCreated() {
		return created;
	}

	@Override
	public void setModified(Date modified, boolean notify) {
		this.modified = modified;
	}

	public Date getModified() {
		return modified;
	}

	@Override
	public void setColor(Color color, boolean notify, boolean record) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	@Override
	public void setAttribute(String key, Object value, boolean notify) {
		properties.put(key, value);
	}

	@Override
	public void prepare() {
		stage = Math.max(stage, 1);
	}

	@Override
	public void finish() {
		stage = Math.max(stage, 2);
	}

	@Override
	public void commit() {
		stage = 3;
	}

	public boolean isCommitted() {
		return stage == 3;
	}

	/** Writes id, parent id, title and the properties (as texts) to the options' stream. */
	@Override
	public void write(WriteOptions options) {
		DataOutputStream out = options.getStream();
		try {
			out.writeLong(id);
			out.writeLong(parentId);
			out.writeUTF(String.valueOf(title));
			out.writeInt(properties.size());
			for (Map.Entry<String, Object> e : properties.entrySet()) {
				out.writeUTF(String.valueOf(e.getKey()));
				out.writeUTF(String.valueOf(e.getValue()));
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
