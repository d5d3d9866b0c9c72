package unnamed;

import geom.Matrix;
import geom.Matrix4;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Date;
import java.util.Map;

/** A shape of the scene made from imported geometry: id, parent, name, dates, colour, attributes and transform. */
public abstract class SceneShape extends BaseEvent {

	/** Where a shape is in its making. */
	public enum State {
		NEW, PREPARED, FINISHED, COMMITTED
	}

	protected Context2 context;
	protected Options options;
	private long id;
	private long parentId;
	private String name;
	private Date created;
	private Date modified;
	private Color color;
	private final PropertyMap attributes = new PropertyMap();
	private final Matrix4 anchor = new Matrix4();
	private Matrix4 transform = new Matrix4();
	private boolean changesEnabled = true;
	private State state = State.NEW;

	protected SceneShape() {
	}

	protected SceneShape(Context2 context, Options options) {
		this.context = context;
		this.options = options;
	}

	public long getId() {
		return id;
	}

	@Override
	public void setId(long id) {
		this.id = id;
	}

	public long getParentId() {
		return parentId;
	}

	@Override
	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name, boolean notify) {
		this.name = name;
	}

	@Override
	public void setCreated(Date created) {
		this.created = created;
	}

	@Override
	public void setModified(Date modified, boolean notify) {
		this.modified = modified;
	}

	@Override
	public long getTimestamp() {
		return created == null ? 0L : created.getTime();
	}

	public Color getColor() {
		return color;
	}

	@Override
	public void setColor(Color color, boolean notify, boolean record) {
		this.color = color;
	}

	@Override
	public void setAttribute(String key, Object value, boolean notify) {
		attributes.put(key, value);
	}

	@Override
	public PropertyMap getDefaultAttributes() {
		return attributes;
	}

	@Override
	public Matrix4 getDefaultTransform() {
		return transform;
	}

	@Override
	public Matrix4 applyTransform(Matrix m, PropertyMap attributes, boolean relative, boolean notify, boolean record) {
		Matrix4 next = new Matrix4(m);
		if (relative) {
			next.mul(transform);
		}
		transform = next;
		if (attributes != null) {
			this.attributes.putAll(attributes);
		}
		return transform;
	}

	@Override
	public Matrix4 applyAnchorTransform(Matrix m, PropertyMap attributes, boolean notify, boolean record) {
		Matrix4 next = new Matrix4(anchor);
		next.mul(new Matrix4(m));
		transform = next;
		if (attributes != null) {
			this.attributes.putAll(attributes);
		}
		return transform;
	}

	private boolean selected;

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public Options getOptions() {
		return options;
	}

	public void notify(ChangeType type, boolean silent) {
		notifyChange(type, silent);
	}


	@Override
	public void enableChanges() {
		changesEnabled = true;
	}

	@Override
	public void disableChanges() {
		changesEnabled = false;
	}

	public boolean isChangesEnabled() {
		return changesEnabled;
	}

	public State getPhase() {
		return state;
	}

	@Override
	public void prepare() {
		state = State.PREPARED;
	}

	@Override
	public void finish() {
		state = State.FINISHED;
	}

	@Override
	public void commit() {
		state = State.COMMITTED;
	}

	/** Writes id, parent id, name, dates (ms, 0 for none), colour (ARGB, 0 for none), attributes, then the geometry. */
	@Override
	public void write(WriteOptions options) {
		try {
			DataOutputStream out = options.getStream();
			out.writeLong(id);
			out.writeLong(parentId);
			out.writeUTF(String.valueOf(name));
			out.writeLong(created == null ? 0L : created.getTime());
			out.writeLong(modified == null ? 0L : modified.getTime());
			out.writeInt(color == null ? 0 : color.getRGB());
			out.writeInt(attributes.size());
			for (Map.Entry<String, Object> e : attributes.entrySet()) {
				out.writeUTF(e.getKey());
				out.writeUTF(String.valueOf(e.getValue()));
			}
			writeGeometry(out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	protected abstract void writeGeometry(DataOutputStream out) throws IOException;

	// ---- as the render shape of an item (ArrowHandle, ArrowBody, Cylinder): on or off, tag and style, scene node ----

	private boolean enabled = true;
	private String tag;
	private String style;

	/** The scene node made by createScene; null while the shape is off. */
	public org.jogamp.java3d.Node node;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setTag(String tag, boolean notify) {
		this.tag = tag;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	/** Works the shape's geometry out again from what was set; a shape that keeps no worked-out geometry has nothing to do. */
	public void rebuild() {
	}

	/** The shape's edges, as pairs of points: those of its box. */
	protected java.util.List<geom.Point32[]> getEdges() {
		java.util.List<geom.Point32[]> edges = new java.util.ArrayList<>();
		BoundsBox box = getBounds();
		if (BoundsBox.isValid(box)) {
			java.util.List<geom.Point32> c = box.getCorners(false);
			int[][] pairs = { { 0, 1 }, { 2, 3 }, { 4, 5 }, { 6, 7 }, { 0, 2 }, { 1, 3 }, { 4, 6 }, { 5, 7 }, { 0, 4 }, { 1, 5 }, { 2, 6 }, { 3, 7 } };
			for (int[] pair : pairs) {
				edges.add(new geom.Point32[] { c.get(pair[0]), c.get(pair[1]) });
			}
		}
		return edges;
	}

	/** Builds the shape's scene node for the item: its edges in its colour, named by its tag and style; none while it is off. */
	public SceneShape createScene(CaptureTarget target, FailedSource item) {
		node = null;
		if (!enabled) {
			return this;
		}
		org.jogamp.java3d.BranchGroup group = new org.jogamp.java3d.BranchGroup();
		Color c = color != null ? color : Color.white;
		for (geom.Point32[] e : getEdges()) {
			ShapeFactory.addLine(group, e[0].x, e[0].y, e[0].z, e[1].x, e[1].y, e[1].z, c, style, true, 0.0f, true, target, false, false, tag);
		}
		group.setUserData(item);
		node = group;
		return this;
	}

	/** How far the point lies from the shape: from its box. */
	public double distanceTo(double x, double y, double z) {
		BoundsBox box = getBounds();
		return BoundsBox.isValid(box) ? box.distanceTo(x, y, z) : Double.POSITIVE_INFINITY;
	}

	/** Where the ray first meets the shape: its box; null if it misses. */
	public HitResult hitTest(geom.Vector33 origin, geom.Vector3 direction) {
		BoundsBox box = getBounds();
		return BoundsBox.isValid(box) ? HitResult.throughBox(origin, direction, box.getLower(), box.getUpper()) : null;
	}

	/** Where it stands: the translation of its transform. */
	public geom.Vector33 getLocation() {
		return new geom.Vector33(transform.m03, transform.m13, transform.m23);
	}

	/** Draws the program's views anew. */
	public void refreshView() {
		App2 app = Context2.getApp();
		if (app != null) {
			app.refreshViews();
		}
	}
}
