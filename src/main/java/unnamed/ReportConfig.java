package unnamed;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Properties;

/**
 * The report window's table, as the settings of the "report" table give it (see Settings2): its columns, root row,
 * row height, hidden columns, formats and filter; the bounds its help names; the icons of its toolbar by name; and
 * the parts the window shares once built.
 */
public class ReportConfig {
	private static final String TABLE = "report";

	/** Icon names, by the name the toolbar knows them under. */
	public static PropertyMap icons = new PropertyMap();

	/** The parts of the report window (its view, table and panel, its names), once it is built. */
	public static PropertyMap context = new PropertyMap();

	/**
	 * Reads the settings file "report.properties" of the program's data folder, if there is one, into the settings:
	 * keys "icon.NAME" name the icons, the others go to the table settings.
	 */
	public static void load() {
		Path file = AppRegistry.getInstance().getDataDir().resolve(TABLE + ".properties");
		if (!Files.isRegularFile(file)) {
			return;
		}
		Properties properties = new Properties();
		try (Reader in = Files.newBufferedReader(file)) {
			properties.load(in);
		} catch (IOException e) {
			Log.logger.error(Log.stackTrace(e));
			return;
		}
		for (String key : properties.stringPropertyNames()) {
			if (key.startsWith("icon.")) {
				icons.put(key.substring(5), properties.getProperty(key));
			} else {
				Settings2.values.put(key, properties.getProperty(key));
			}
		}
	}

	public static String[] getColumnNames() {
		return Settings2.columns(TABLE);
	}

	public static boolean isRootVisible() {
		return Settings2.showsRoot(TABLE);
	}

	public static int getRowHeight() {
		return Settings2.rootIndex(TABLE);
	}

	public static ArrayList<String> getHiddenColumns() {
		return Settings2.styles(TABLE);
	}

	public static PropertyMap getColumnFormats() {
		return Settings2.editTypes(TABLE);
	}

	/** The filter entries, in one text; null for none. */
	public static String getFilterText() {
		return Settings2.filter(TABLE);
	}

	/** The lowest value the view's spinners take ("report.lowerBound", 1 by default). */
	public static double getLowerBound() {
		return Settings2.values.getDouble(TABLE + ".lowerBound", 1);
	}

	/** The highest value the view's spinners take ("report.upperBound", 10 by default). */
	public static double getUpperBound() {
		return Settings2.values.getDouble(TABLE + ".upperBound", 10);
	}
}
