package unnamed;

import geom.Matrix;
import geom.Matrix4;
import geom.Vector33;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the scene tree. An item node (placed by an import) is shown by its marker, a shape that takes the node's
 * name and transform; it keeps where it was seen from (the footprints and placements that located it).
 */
public class Node extends SceneShape {
	private final Node parent;
	private ChangeEvent2 marker;
	private boolean visible = true;
	private float opacity = 1f;
	private boolean pinned;
	private String description;
	private final List<FileReport.Measure> measures = new ArrayList<>();
	private List<float[]> values = new ArrayList<>();
	private List<Vector33> locations = new ArrayList<>();
	private List<Archive> sources = new ArrayList<>();
	private List<Archive> assets = new ArrayList<>();
	private static final java.util.concurrent.atomic.AtomicLong lastId = new java.util.concurrent.atomic.AtomicLong();

	// each node of the tree gets a number of its own
	{
		setId(lastId.incrementAndGet());
	}

	/** Numbers the nodes made from now on above the id, so that they take none of the ids up to it. */
	static void numberAbove(long id) {
		lastId.accumulateAndGet(id, Math::max);
	}

	public Node(Node parent) {
		this.parent = parent;
	}

	/** An item node of the scene, for the document of the options. */
	public Node(Context2 scene, Options options) {
		super(scene, options);
		this.parent = null;
	}

	public Node getParent() {
		return parent;
	}

	/** The numbers of the nodes from the top down to this one, joined by slashes. */
	public String getPath() {
		return parent == null ? String.valueOf(getId()) : parent.getPath() + "/" + getId();
	}

	public ChangeEvent2 getMarker() {
		return marker;
	}

	public void setMarker(ChangeEvent2 marker) {
		this.marker = marker;
	}

	/** @param notify whether observers are told; @param recursive whether the child nodes follow */
	public void setVisibility(boolean visible, boolean notify, boolean recursive) {
		this.visible = visible;
		if (notify) {
			notifyChange(ChangeType.SPECIFIC_DATA_MODIFIED, false);
		}
	}

	public void setOpacity(float opacity, boolean notify) {
		this.opacity = opacity;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description, boolean notify) {
		this.description = description;
	}

	public Object getProperty(String key) {
		return getDefaultAttributes().get(key);
	}

	public void removeProperty(String key, boolean notify) {
		getDefaultAttributes().remove(key);
	}

	public void setTransform(Matrix4 transform) {
		applyTransform(new Matrix(transform), null, false, false, false);
	}

	/** Gives the marker the node's name and transform. */
	public void refresh() {
		if (marker != null) {
			marker.setName(getName(), false);
			marker.applyTransform(new Matrix(getDefaultTransform()), null, false, false, false);
		}
	}

	/** Keeps a footprint the node was seen with. */
	public void addMeasure(FileReport.Measure measure) {
		measures.add(measure);
	}

	/**
	 * Where the node was seen from: per placement the asset's position and the viewing direction (six values), the
	 * point found in the model (null where none was), the source asset and the asset itself.
	 */
	public void setPlacements(List<float[]> values, List<Vector33> locations, List<Archive> sources, List<Archive> assets) {
		this.values = values;
		this.locations = locations;
		this.sources = sources;
		this.assets = assets;
	}

	/**
	 * Description, visibility, opacity and pinning; per placement its six values, found point (NaN where none), source
	 * and asset; then the footprints' areas.
	 */
	@Override
	protected void writeGeometry(DataOutputStream out) throws IOException {
		out.writeUTF(String.valueOf(description));
		out.writeBoolean(visible);
		out.writeFloat(opacity);
		out.writeBoolean(pinned);
		out.writeInt(values == null ? 0 : values.size());
		for (int i = 0; values != null && i < values.size(); i++) {
			for (float v : values.get(i)) {
				out.writeFloat(v);
			}
			Vector33 p = locations.get(i);
			out.writeDouble(p == null ? Double.NaN : p.x);
			out.writeDouble(p == null ? Double.NaN : p.y);
			out.writeDouble(p == null ? Double.NaN : p.z);
			out.writeUTF(String.valueOf(sources.get(i).getName()));
			out.writeUTF(String.valueOf(assets.get(i).getName()));
		}
		out.writeInt(measures.size());
		for (FileReport.Measure m : measures) {
			out.writeDouble(m.getArea());
		}
	}
}
