package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ConfigLoader {
	private static HashMap<File, HashMap<String, String>> entriesByFile;
	private static int state = 0;
	private static final String[] strings;
	
	public static void readFiles() {
		int code = ConfigLoader.computeCode();
		ConfigLoader.entriesByFile = ConfigFinder.getEntries();
		int flag = code;
		Iterator<Map.Entry<File, HashMap<String, String>>> iterator = ConfigLoader.entriesByFile.entrySet().iterator();
		boolean checkNext;
		if (flag != 0) {
			checkNext = true;
		} else {
			Marker.setInstances(new Marker[2]);
			checkNext = false;
		}
		while (true) {
			if (checkNext) {
				if (!iterator.hasNext()) return;
				checkNext = false;
				continue;
			}
			Map.Entry<File, HashMap<String, String>> entry = iterator.next();
			Log.logger.info(String.valueOf(strings[6]) + entry.getKey().getName() + "");
			ConfigLoader.entriesByFile.get(entry.getKey()).replace(strings[4], entry.getKey().getPath());
			ConfigLoader.entriesByFile.get(entry.getKey()).replace(strings[5], entry.getKey().getName().substring(entry.getKey().getName().length() - 3).toUpperCase());
			try {
				BufferedReader bufferedReader = new BufferedReader(new FileReader(entry.getKey()));
				String string = bufferedReader.readLine();
				boolean checkLine = flag != 0;
				while (true) {
					if (!checkLine) {
						Iterator<String> keyIterator = ConfigLoader.entriesByFile.get(entry.getKey()).keySet().iterator();
						boolean checkKey = flag != 0;
						while (true) {
							if (checkKey) {
								if (!keyIterator.hasNext()) {
									break;
								}
								checkKey = false;
								continue;
							}
							String key = keyIterator.next();
							if (string.contains("" + key + "")) {
								string = string.split("" + key + "")[1];
								string = string.split(String.valueOf(strings[7]) + key + "")[0];
								ConfigLoader.entriesByFile.get(entry.getKey()).replace(key, string);
								Log.logger.info(String.valueOf(key) + strings[2] + string);
							}
							checkKey = true;
						}
						string = bufferedReader.readLine();
						checkLine = true;
						continue;
					}
					if (string == null) {
						bufferedReader.close();
						break;
					}
					checkLine = false;
				}
			}
			catch (FileNotFoundException fileNotFoundException) {
				Log.logger.error(String.valueOf(strings[1]) + entry.getKey().getPath() + strings[3]);
				fileNotFoundException.printStackTrace();
				checkNext = true;
				continue;
			}
			catch (IOException iOException) {
				Log.logger.error(strings[0]);
				iOException.printStackTrace();
				checkNext = true;
				continue;
			}
			checkNext = true;
		}
	}

	public static HashMap<File, HashMap<String, String>> getEntriesByFile() {
		return entriesByFile;
	}
	
	public static void setState(int n) {
		ConfigLoader.state = n;
	}

	public static int getState() {
		return state;
	}
	
	public static int computeCode() {
		return ConfigLoader.getState() == 0 ? 118 : 0;
	}
	
	// Decodes the string table: length-prefixed segments, each XORed with a key and a 7-entry mask.
	static {
		String[] decoded = new String[8];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char segmentLength = '\u001b';
		int position = -1;
		ConfigLoader.setState(0);
		int key = 38;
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
						mask = 2;
						break;
					case 1:
						mask = 30;
						break;
					case 2:
						mask = 4;
						break;
					case 3:
						mask = 95;
						break;
					case 4:
						mask = 4;
						break;
					case 5:
						mask = 16;
						break;
					default:
						mask = 97;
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
			segmentLength = '\u001e';
			position = -1;
			key = 54;
			secondPart = true;
		}
		strings = decoded;
	}
	
}
