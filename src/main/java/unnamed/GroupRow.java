package unnamed;

import javax.json.JsonArray;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

import geom.Matrix4;

/**
 * One row of an ObjectGroup: a transform of the group's item. A row is complete once its transform is committed
 * and no change to it is pending; a checked row is drawn over the views.
 */
public class GroupRow implements JsonConvertible {

	private Matrix4 transform;
	private boolean committed;
	private boolean pending;
	private Boolean checked = Boolean.TRUE;

	public Matrix4 getTransform() {
		return transform;
	}

	/** Sets the transform; until the row is committed or reset, the change is pending. */
	public void setTransform(Matrix4 transform) {
		this.transform = transform;
		pending = true;
	}

	public boolean hasTransform() {
		return transform != null;
	}

	/** Takes the transform as the row's own. */
	public void commit() {
		committed = transform != null;
		pending = false;
	}

	/** Drops the pending mark: the transform set last stands as it is. */
	public void reset() {
		pending = false;
	}

	public boolean isComplete() {
		return committed && !pending;
	}

	public Boolean isChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	@Override
	public boolean writeJson(JsonObjectBuilder builder) {
		if (transform != null) {
			builder.add("transform", ObjectGroup.toJson(transform));
		}
		builder.add("complete", isComplete());
		builder.add("checked", Boolean.TRUE.equals(checked));
		return true;
	}

	@Override
	public boolean readJson(JsonObject object) {
		JsonArray values = object.getJsonArray("transform");
		transform = values != null ? ObjectGroup.toMatrix(values) : null;
		committed = object.getBoolean("complete", false) && transform != null;
		pending = false;
		checked = object.getBoolean("checked", true);
		return true;
	}
}
