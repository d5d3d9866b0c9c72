package unnamed;

import java.io.File;
import java.util.HashMap;

public class ConfigFinder {
	
	private static HashMap<File, HashMap<String, String>> entries;
	private static File root;
	private static int count;
	private static Marker[] targets = null;
	private static final String[] strings;
	
	public static void scan(String path) {
		Marker[] markers = ConfigFinder.getTargets();
		ConfigFinder.entries = new HashMap<>();
		Marker[] savedMarkers = markers;
		ConfigFinder.count = 0;
		ConfigFinder.root = new File(path);
		if (ConfigFinder.root.isDirectory()) {
			ConfigFinder.walk(ConfigFinder.root);
			if (savedMarkers == null) {
				Log.logger.info(String.valueOf(strings[1]) + ConfigFinder.count + strings[2]);
				return;
			}
			Marker.setInstances(new Marker[1]);
		}
		Log.logger.error(String.valueOf(strings[0]) + ConfigFinder.root.getPath() + strings[3]);
		Log.logger.info(String.valueOf(strings[1]) + ConfigFinder.count + strings[2]);
	}
	
	private static void walk(File root) {
		boolean found = false;
		Marker[] markers = ConfigFinder.getTargets();
		File foundFile = null;
		Marker[] savedMarkers = markers;
		try {
			for (File file : root.listFiles()) {
				if (!file.isFile()) continue;
				if (file.getName().equals(strings[4])) {
					found = true;
					foundFile = file;
					if (savedMarkers == null) continue;
				}
				if (!file.getName().equals(strings[5])) continue;
				++ConfigFinder.count;
				ConfigFinder.entries.put(file, SettingsFile.defaultEntries());
				return;
			}
			if (found) {
				++ConfigFinder.count;
				ConfigFinder.entries.put(foundFile, SettingsFile.defaultEntries());
				return;
			}
			File[] subFiles = root.listFiles();
			int length = subFiles.length;
			int index = 0;
			boolean checkIndex = savedMarkers == null;
			while (true) {
				if (checkIndex) {
					if (index >= length) return;
					checkIndex = false;
				} else {
					File subFile = subFiles[index];
					if (subFile.isDirectory()) {
						Log.logger.info(String.valueOf(strings[7]) + subFile.getPath() + "");
						ConfigFinder.walk(subFile);
					}
					++index;
					checkIndex = true;
				}
			}
		}
		catch (NullPointerException nullPointerException) {
			Log.logger.error(strings[6]);
		}
	}

	public static HashMap<File, HashMap<String, String>> getEntries() {
		return entries;
	}
	
	public static void setTargets(Marker[] markers) {
		ConfigFinder.targets = markers;
	}

	public static Marker[] getTargets() {
		return targets;
	}
	
	// Decodes the string table: length-prefixed segments, each XORed with a key and a 7-entry mask.
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u000b';
		int position = -1;
		ConfigFinder.setTargets(null);
		int key = 37;
		boolean secondPart = false;
		while (position + 1 < dataLength) {
			position++;
			String segment = data.substring(position, position + segmentLength);
			char[] chars = segment.toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 71;
						break;
					case 1:
						mask = 123;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 44;
						break;
					case 4:
						mask = 21;
						break;
					case 5:
						mask = 23;
						break;
					default:
						mask = 90;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				segmentLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			segmentLength = ' ';
			position = -1;
			key = 46;
			secondPart = true;
		}
		strings = decoded;
	}
	
}
