package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;

import javax.swing.JOptionPane;

public class SettingsFile {
	private static String[] strings = null;
	private static final String[] keys;
	
	public static File createFile(String path) {
		String[] strings = SettingsFile.getStrings();
		File file = new File(path);
		LinkedHashMap<String, String> map = defaultEntries();
		try {
			if (file.createNewFile()) {
				Log.logger.info(String.valueOf(keys[10]) + file.getPath() + "");
				Runner.writeEntries(map, file);
				if (strings == null) {
					return file;
				}
			}
			Log.logger.info(String.valueOf(keys[4]) + file.getPath() + keys[11]);
		} catch (IOException e) {
			Log.logger.error(keys[16]);
			JOptionPane.showMessageDialog(null, keys[9], keys[0], JOptionPane.INFORMATION_MESSAGE);
			e.printStackTrace();
		}
		return file;
	}
	
	public static LinkedHashMap<String, String> defaultEntries() {
		LinkedHashMap<String, String> entries = new LinkedHashMap<String, String>();
		String[] strings = SettingsFile.getStrings();
		entries.put(keys[14], "");
		entries.put(keys[8], "");
		entries.put(keys[3], "");
		entries.put(keys[13], "");
		entries.put(keys[5], "");
		entries.put(keys[7], "");
		entries.put(keys[1], "");
		entries.put(keys[12], "");
		entries.put(keys[2], "");
		entries.put(keys[15], "");
		entries.put(keys[6], "");
		if (Marker.getInstances() == null) {
			setStrings(new String[4]);
		}
		return entries;
	}
	
	// Decodes the string table: length-prefixed segments, each XORed with a key and a 7-entry mask.
	static {
		String[] decoded = new String[17];
		int count = 0;
		SettingsFile.setStrings(null);
		String data = "";
		int dataLength = data.length();
		char segmentLength = ')';
		int position = -1;
		int key = 85;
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
						mask = 23;
						break;
					case 1:
						mask = 44;
						break;
					case 2:
						mask = 1;
						break;
					case 3:
						mask = 91;
						break;
					case 4:
						mask = 13;
						break;
					case 5:
						mask = 113;
						break;
					default:
						mask = 111;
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
			segmentLength = '\n';
			position = -1;
			key = 101;
			secondPart = true;
		}
		keys = decoded;
	}
	
	public static void setStrings(String[] strings) {
		SettingsFile.strings = strings;
	}
	
	public static String[] getStrings() {
		return strings;
	}
	
}
