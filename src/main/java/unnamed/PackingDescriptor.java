package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;

public class PackingDescriptor implements JsonConvertible {

	private static final String countKey;
	private static final String itemsKey;

	@NonNull private int                count;
	@NonNull private List<ObjectGroup> items;

	private static final String[] keys;

	// decodes the packed key table
	static {
		String[] decoded = new String[4];
		int count = 0;
		String blob = "";
		int blobLength = "".length();
		char segmentLength = '\f';
		int key = 64;
		int position = -1;
		boolean lastBlob = false;
		while (position + 1 < blobLength) {
			position++;
			char[] chars = blob.substring(position, position + segmentLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 43;
						break;
					case 1:
						mask = 52;
						break;
					case 2:
						mask = 4;
						break;
					case 3:
						mask = 6;
						break;
					case 4:
						mask = 4;
						break;
					case 5:
						mask = 91;
						break;
					default:
						mask = 73;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += segmentLength) < blobLength) {
				segmentLength = blob.charAt(position);
				continue;
			}
			if (lastBlob) {
				break;
			}
			lastBlob = true;
			blob = "";
			blobLength = "".length();
			segmentLength = '\u0007';
			key = 53;
			position = -1;
		}
		keys = decoded;
		itemsKey = keys[0];
		countKey = keys[2];
	}

	public int getCount() {
		return count;
	}

	public List<ObjectGroup> getItems() {
		return items;
	}

	public PackingDescriptor() {
		this.count = -1;
		this.items = new ArrayList<>();
	}

	public PackingDescriptor(int count, List<ObjectGroup> items) {
		this.count = count;
		this.items = items;
	}

	@Override
	public boolean writeJson(JsonObjectBuilder builder) {
		builder.add(keys[1], count);
		final String[] itemKeys = ObjectGroup.keys();

		JsonArrayBuilder itemsJson = Json.createArrayBuilder();
		for (ObjectGroup item : items) {
			JsonObjectBuilder json = Json.createObjectBuilder();
			item.writeJson(json);
			itemsJson.add(json);
		}
		JsonArray jsonItems = itemsJson.build();

		builder.add(keys[3], jsonItems);
		return true;
	}

	@Override
	public boolean readJson(JsonObject object) {
		final String[] keys = PackingDescriptor.keys;
		this.count = object.getInt(keys[2]);
		final String[] itemKeys = ObjectGroup.keys();

		JsonArray itemsJson = object.getJsonArray(keys[0]);
		items = new ArrayList<>(itemsJson.size());
		Iterable<JsonObject> objects = itemsJson.getValuesAs(JsonObject.class);
		for (JsonObject object1 : objects) {
			ObjectGroup item = new ObjectGroup();
			item.readJson(object1);
			items.add(item);
		}
		return false;
	}

}
