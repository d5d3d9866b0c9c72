package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

import geom.Matrix4;
import geom.Vector3;

/**
 * The rows of transforms kept for one item (ListEditorDialog edits them), with the item's properties, the group's
 * own transform and the state the group stands for. Written to and read from JSON.
 */
public class ObjectGroup implements JsonConvertible {

	private static final String[] KEYS = { "item", "transform", "rows" };

	private final List<GroupRow> rows = new ArrayList<>();
	private final AppState state = new AppState();
	private FieldEvent item;
	private String itemName;
	private PropertyMap properties = new PropertyMap();
	private Matrix4 transform;

	/** The keys the group's JSON object has: the item's name, the transform, the rows. */
	public static String[] keys() {
		return KEYS.clone();
	}

	public void addRow(GroupRow row) {
		rows.add(row);
	}

	public void insertRow(int index, GroupRow row) {
		rows.add(Math.max(0, Math.min(index, rows.size())), row);
	}

	public void removeRow(int index) {
		if (index >= 0 && index < rows.size()) {
			rows.remove(index);
		}
	}

	/** The row at the index; null when there is none. */
	public GroupRow getRow(int index) {
		return index >= 0 && index < rows.size() ? rows.get(index) : null;
	}

	public List<GroupRow> getRows() {
		return rows;
	}

	public void setRows(List<GroupRow> rows) {
		List<GroupRow> copy = new ArrayList<>(rows);
		this.rows.clear();
		this.rows.addAll(copy);
	}

	public int getRowCount() {
		return rows.size();
	}

	public FieldEvent getItem() {
		return item;
	}

	/** Ties the group to the item; the group's state selects it. */
	public void setItem(FieldEvent item) {
		this.item = item;
		this.itemName = item != null ? item.getName() : null;
		state.select(item);
	}

	public PropertyMap getProperties() {
		return properties;
	}

	public void setProperties(PropertyMap properties) {
		this.properties = properties;
	}

	public Matrix4 getTransform() {
		return transform;
	}

	public void setTransform(Matrix4 transform) {
		this.transform = transform;
	}

	/** The state the group stands for: the one that selects its item. */
	public AppState getState() {
		return state;
	}

	/** The group's state while the group is tied to an item; null before. */
	public AppState getLinkedState() {
		return item != null ? state : null;
	}

	/** The text shown for a row: where its transform places the item; empty while it has none. */
	public String getLabel(int index) {
		GroupRow row = getRow(index);
		if (row == null || !row.hasTransform()) {
			return "";
		}
		org.jogamp.vecmath.Vector3f at = new org.jogamp.vecmath.Vector3f();
		row.getTransform().get(at);
		return at.toString();
	}

	/** Marks where the checked rows place the item in the view, the selected row filled. */
	public void draw(Graphics2D g2d, ViewKind view, Action action, int selectedRow) {
		for (int i = 0; i < rows.size(); i++) {
			GroupRow row = rows.get(i);
			if (!row.hasTransform() || !Boolean.TRUE.equals(row.isChecked())) {
				continue;
			}
			Vector3 at = new Vector3();
			at.set(row.getTransform().m03, row.getTransform().m13, row.getTransform().m23);
			Point2D p = action.getCanvas().project(at);
			if (p == null) {
				continue;
			}
			Ellipse2D mark = new Ellipse2D.Double(p.getX() - 5, p.getY() - 5, 10, 10);
			g2d.setColor(row.isComplete() ? Color.GREEN : Color.ORANGE);
			g2d.setStroke(new BasicStroke(2f));
			if (i == selectedRow) {
				g2d.fill(mark);
			} else {
				g2d.draw(mark);
			}
		}
	}

	@Override
	public boolean writeJson(JsonObjectBuilder builder) {
		if (itemName != null) {
			builder.add(KEYS[0], itemName);
		}
		if (transform != null) {
			builder.add(KEYS[1], toJson(transform));
		}
		JsonArrayBuilder rowsJson = Json.createArrayBuilder();
		for (GroupRow row : rows) {
			JsonObjectBuilder json = Json.createObjectBuilder();
			row.writeJson(json);
			rowsJson.add(json);
		}
		builder.add(KEYS[2], rowsJson);
		return true;
	}

	@Override
	public boolean readJson(JsonObject object) {
		itemName = object.containsKey(KEYS[0]) ? object.getString(KEYS[0]) : null;
		JsonArray values = object.getJsonArray(KEYS[1]);
		transform = values != null ? toMatrix(values) : null;
		rows.clear();
		JsonArray rowsJson = object.getJsonArray(KEYS[2]);
		if (rowsJson == null) {
			return false;
		}
		for (JsonObject json : rowsJson.getValuesAs(JsonObject.class)) {
			GroupRow row = new GroupRow();
			row.readJson(json);
			rows.add(row);
		}
		return true;
	}

	/** The 16 values of the matrix, row by row. */
	static JsonArray toJson(Matrix4 m) {
		JsonArrayBuilder values = Json.createArrayBuilder();
		for (int r = 0; r < 4; r++) {
			for (int c = 0; c < 4; c++) {
				values.add(m.getElement(r, c));
			}
		}
		return values.build();
	}

	static Matrix4 toMatrix(JsonArray values) {
		Matrix4 m = new Matrix4();
		for (int i = 0; i < 16 && i < values.size(); i++) {
			if (values.get(i).getValueType() == JsonValue.ValueType.NUMBER) {
				m.setElement(i / 4, i % 4, (float) values.getJsonNumber(i).doubleValue());
			}
		}
		return m;
	}
}
