package unnamed;

import java.io.StringReader;
import java.util.ArrayList;

import javax.json.Json;
import javax.json.JsonObject;
import javax.json.JsonReader;
import javax.json.JsonValue;

/** Reads settings values written as JSON: a list of maps or one map. */
public class ListParser {

	/** The objects of a JSON array text, each as a PropertyMap. */
	public static ArrayList<PropertyMap> parseList(String text) {
		ArrayList<PropertyMap> list = new ArrayList<>();
		if (text == null || text.isBlank())
			return list;
		try (JsonReader reader = Json.createReader(new StringReader(text))) {
			for (JsonValue v : reader.readArray()) {
				if (v instanceof JsonObject)
					list.add(PropertyMap.fromJson((JsonObject) v));
			}
		}
		return list;
	}

	/** A JSON object text as a PropertyMap. */
	public static PropertyMap parseMap(String text) {
		PropertyMap map = new PropertyMap();
		map.load(text);
		return map;
	}

	/** The widths of the columns that the settings give one ("<column>.width", in pixels), by column name. */
	public static PropertyMap insets(String[] columns) {
		PropertyMap widths = new PropertyMap();
		for (String column : columns) {
			Object width = Settings2.values.lookup(column + ".width");
			if (width != null)
				widths.put(column, Integer.valueOf(width.toString().trim()));
		}
		return widths;
	}

	/**
	 * The alignments of the columns that the settings give one ("<column>.align": left, center or right), by column
	 * name, as SwingConstants values.
	 */
	public static PropertyMap ends(String[] columns) {
		PropertyMap alignments = new PropertyMap();
		for (String column : columns) {
			Object align = Settings2.values.lookup(column + ".align");
			if (align == null)
				continue;
			switch (align.toString().trim().toLowerCase()) {
			case "center":
				alignments.put(column, javax.swing.SwingConstants.CENTER);
				break;
			case "right":
				alignments.put(column, javax.swing.SwingConstants.RIGHT);
				break;
			default:
				alignments.put(column, javax.swing.SwingConstants.LEFT);
			}
		}
		return alignments;
	}

	/** The label of each column that the settings give one ("<column>.label"), by column name. */
	public static PropertyMap columnLabels(String[] columns) {
		return byColumn(columns, ".label");
	}

	/** The header text of each column that the settings give one ("<column>.header"), by column name. */
	public static PropertyMap columnHeaders(String[] columns) {
		return byColumn(columns, ".header");
	}

	private static PropertyMap byColumn(String[] columns, String suffix) {
		PropertyMap values = new PropertyMap();
		for (String column : columns) {
			Object value = Settings2.values.lookup(column + suffix);
			if (value != null)
				values.put(column, value.toString());
		}
		return values;
	}
}
