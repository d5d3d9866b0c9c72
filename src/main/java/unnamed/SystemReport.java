package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.logging.log4j.Level;

public class SystemReport {
	private SystemReport() {

	}

	public static Path writeReport(ReportContext recordRegistry, AppRegistry appRegistry, AppEntry nameNode,
			Level level) {
		Path logPath = AppDirs.logDirectory;
		try {
			logPath = Log.configure(recordRegistry.loadDirectory(appRegistry.getPath(), nameNode).getDescription()
					.resolve(strings[60]), level);
			logDiagnostics(recordRegistry, appRegistry, nameNode);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
		return logPath;
	}

	public static void logDiagnostics(ReportContext recordRegistry, AppRegistry appRegistry, AppEntry nameNode) {
		logSystemInfo(appRegistry);
		logFileInfo(recordRegistry, appRegistry, nameNode);
		Log.logger.info(strings[25]);
		logConfig(nameNode);
		Log.logger.info(strings[14]);
		Log.logger.info(strings[3]);
	}

	public static void logSystemInfo(AppRegistry appRegistry) {
		String operatingSystem = SystemInfo.getOsName();
		String systemVersion = SystemInfo.getOsVersion();
		String systemArchitecture = SystemInfo.getOsArch();
		Date currentDate = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat(strings[44]);
		String formattedDate = formatter.format(currentDate);
		String id = formattedDate.replace("", "");
		String dateTime = id.replace("", "");

		Log.logger.info(strings[14]);
		Log.logger.info(strings[24] + dateTime);
		Log.logger.info(strings[58] + operatingSystem + strings[97] + systemVersion);
		Log.logger.info(strings[93] + systemArchitecture);

		Log.logger.info(strings[14]);

		Log.logger.info(strings[73]);
		Log.logger.info(strings[98] + TimeFormat.format(TimeFormat.startTime()) + strings[89]);
		Log.logger.info(strings[56] + TimeFormat.format(TimeFormat.currentTime()) + strings[43]);
		long freeMemory = Runtime.getRuntime().freeMemory() / 1048576L;
		long maxMemory = Runtime.getRuntime().maxMemory() / 1048576L;
		long totalMemory = Runtime.getRuntime().totalMemory() / 1048576L;
		Log.logger.info(strings[75] + strings[84] + freeMemory + strings[80]
				+ (maxMemory == Long.MAX_VALUE ? strings[39] : maxMemory) + strings[8] + totalMemory);

		Log.logger.info(strings[14]);

		Log.logger.info(strings[34]);
		Log.logger.info(strings[52] + System.getProperty(strings[51]));
		Log.logger.info(strings[33] + System.getProperty(strings[28]));
		Log.logger.info(strings[46] + System.getProperty(strings[57]));
		Log.logger.info(strings[62] + System.getProperty(strings[23]));
		Log.logger.info(strings[69] + System.getProperty(strings[66]));
		Log.logger.info(strings[9] + System.getProperty(strings[64]));
		Log.logger.info(strings[6] + System.getProperty(strings[37]));
		Log.logger.info(strings[92] + System.getProperty(strings[72]));
		Log.logger.info(strings[63] + System.getProperty(strings[90]));
		Log.logger.info(strings[86] + System.getProperty(strings[55]));
		Log.logger.info(strings[68] + System.getenv(strings[36]));
		if (appRegistry == null) {
			Log.logger.info(strings[26]);
		} else {
			Log.logger.info(strings[40] + appRegistry.getPath());
		}
		Log.logger.info(strings[14]);

		Log.logger.info(strings[96]);
		Log.logger.info(strings[81] + System.getProperty(strings[85]));
		Log.logger.info(strings[61] + System.getProperty(strings[50]));
		Log.logger.info(strings[27] + System.getProperty(strings[1]));
		Log.logger.info(strings[20] + System.getProperty(strings[77]));
		Log.logger.info(strings[30] + System.getProperty(strings[79]));
		Log.logger.info(strings[35] + System.getProperty(strings[94]));
		Log.logger.info(strings[78] + System.getProperty(strings[32]));
		Log.logger.info(strings[17] + System.getProperty(strings[22]));
		Log.logger.info(strings[19] + System.getProperty(strings[7]));
		Log.logger.info(strings[67] + System.getProperty(strings[38]));

		if (false) {
			String shellResponse = collectCommandOutput();
			Log.logger.info(strings[14]);
			Log.logger.info(strings[95]);
			Log.logger.info(strings[18]);
			Log.logger.info(shellResponse);
			Log.logger.info(strings[14]);
		}
	}

	private static void logFileInfo(ReportContext recordRegistry, AppRegistry appRegistry, AppEntry nameNode) {
		boolean debugEnabled = RuntimeFlags2.isDebug();
		if (appRegistry == null || recordRegistry == null) {
			Log.logger.info(strings[14]);
			Log.logger.info(strings[71]);
			if (debugEnabled) {
				return;
			}
		}
		if (appRegistry.isPortable()) {
			Log.logger.info(strings[14]);
			Log.logger.info(strings[16]);
			Log.logger.info(strings[91]);
			Log.logger.info(strings[65]);
		}
		File executablePath = AppUtils.resolveFile(appRegistry.getTempDir(), recordRegistry.resolve(nameNode));
		Log.logger.info(strings[14]);
		Log.logger.info(strings[12]);
		Log.logger.info(strings[74] + executablePath.getAbsolutePath());
		String hiddenLabel = recordRegistry.getHidden() ? strings[76] : strings[31];
		Log.logger.info(
				hiddenLabel + recordRegistry.getLabel() + strings[83] + recordRegistry.getPrefix() + "");
	}

	private static void logConfig(AppEntry nameNode) {
		boolean debugEnabled = RuntimeFlags2.isDebug();
		if (nameNode != null) {
			Log.logger.info(strings[29] + nameNode.getKey());
			Log.logger.info(strings[87] + nameNode.getHost());
			Log.logger.info(strings[49] + nameNode.getPort());
			Log.logger.info(strings[11] + nameNode.getUser());
			Log.logger.info(strings[82] + nameNode.getExpiry());
			Log.logger.info(strings[21] + nameNode.getSeats());
			Log.logger.info(strings[13] + nameNode.getEdition());
			Log.logger.info(strings[10] + nameNode.getMode());
			Log.logger.info(strings[41] + nameNode.getFeatures());
			Log.logger.info(strings[2] + nameNode.getStatus());
			if (debugEnabled) {
				return;
			}
		}
		Log.logger.info(strings[45]);
	}

	public static String collectCommandOutput() {
		boolean verboseLogging = RuntimeFlags2.isVerbose();
		StringBuilder output = new StringBuilder();

		String filename = strings[53];
		try {
			ProcessBuilder processBuilder = new ProcessBuilder(strings[59], strings[5], strings[54],
					strings[88], filename);
			System.out.println(strings[4]);
			Process process = processBuilder.start();
			process.waitFor();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			return null;
		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
			return null;
		}

		try (BufferedReader reader = new BufferedReader(new FileReader(filename))) {
			System.out.println(String.format(strings[42], filename));
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.trim().startsWith(strings[70])) {
					output.append(line).append("\n");
					output.append(reader.readLine()).append("\n");
					line = reader.readLine();
					// Without verbose logging the line just read is skipped
					boolean readNext = !verboseLogging;
					while (true) {
						if (readNext) {
							line = reader.readLine();
							if (line == null || line.trim().startsWith(strings[47])) {
								System.out.println(strings[48]);
								break;
							}
						}
						readNext = true;
						if (!line.trim().startsWith(strings[15]) && !line.trim().startsWith(strings[0])) {
							output.append(line).append("\n");
						}
					}
				}
			}
			return output.toString();
		} catch (IOException e) {
			Log.logger.debug(Log.describe(e));
			return null;
		}
	}

	private static final String separator;
	private static final String[] strings;
	static {
		// Each payload holds length-prefixed chunks, XOR-masked with a rotating key
		String[] table = new String[99];
		int stringIndex = 0;
		String payload = "";
		int len = payload.length();
		char chunkLength = '\u000b';
		int offset = -1;
		int xorKey = 94;
		boolean secondPayload = false;
		while (offset + 1 < len) {
			offset++;
			char[] chars = payload.substring(offset, offset + chunkLength).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
				case 0:
					mask = 48;
					break;
				case 1:
					mask = 10;
					break;
				case 2:
					mask = 68;
					break;
				case 3:
					mask = 77;
					break;
				case 4:
					mask = 1;
					break;
				case 5:
					mask = 21;
					break;
				default:
					mask = 38;
					break;
				}
				chars[i] = (char) (chars[i] ^ (xorKey ^ mask));
			}
			table[stringIndex++] = new String(chars).intern();
			offset += chunkLength;
			if (offset < len) {
				chunkLength = payload.charAt(offset);
				continue;
			}
			if (secondPayload) {
				break;
			}
			payload = "";
			len = payload.length();
			chunkLength = '\t';
			offset = -1;
			xorKey = 101;
			secondPayload = true;
		}
		strings = table;
		separator = strings[14];
	}
}
