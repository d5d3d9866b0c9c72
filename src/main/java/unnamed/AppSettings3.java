package unnamed;

/** The program's measuring settings: AngleUtils' values and lookups under the name most callers use. */
public class AppSettings3 extends AngleUtils {

	/** Panel items: tile size tolerance, texture window margins (m), corner display, texture packing limits. */
	public static double tolerance = minorTolerance;
	public static double toleranceA = minorTolerance;
	public static double toleranceB = minorTolerance;
	public static double toleranceC = 0.5 * minorTolerance;
	public static boolean autoSizeEnabled = true;
	public static double labelMinX = 1.0;
	public static double labelMinY = 1.0;
	public static double labelMaxX = 0.0;
	public static double labelMaxY = 0.0;
	public static double paddingX = 0.0;
	public static double paddingY = 0.0;
	public static double minScaleX = 1.0;
	public static double minScaleY = 1.0;
	public static boolean textureFilterA = true;
	public static boolean textureFilterB = true;
	public static int textureMaxA = 1024;
	public static int textureMinA = 64;
	public static int textureStepA = 2;
	public static int textureMaxB = 2048;
	public static int textureMinB = 64;
	public static int textureStepB = 2;

	/** Coordinate frame items: arrow head and tail sizes (m), opacity, depth and gap of their arrows; whether handles show. */
	public static double arrowHeadLength = 0.02;
	public static double arrowHeadWidth = 0.01;
	public static double tailLength = 0.05;
	public static double tailWidth = 0.002;
	public static float opacity = 1.0f;
	public static double depth = 0.0;
	public static double gap = 0.0;
	public static boolean showHandles = true;

	/** Surface items: whether guides show, the image fit (margin m, brightness threshold 0..1, circle fit tolerance m), and rendering. */
	public static boolean showGuides = true;
	public static double fitMargin = 0.05;
	public static double fitThreshold = 0.5;
	public static double fitTolerance = 0.001;
	public static java.awt.Color renderBackground = java.awt.Color.black;
	public static java.awt.Color renderForeground = java.awt.Color.white;
	public static java.awt.Color renderHighlight = java.awt.Color.yellow;
	public static java.awt.Color renderShadow = java.awt.Color.darkGray;
	public static boolean renderCustomPath = false;
	public static boolean renderGrid = true;
	public static boolean renderLabels = true;
	public static boolean renderScale = true;

	public static boolean containsTokenC(String input) {
		return containsThirdToken(input);
	}

	// the project window (Project2): its tables' style, the columns of its exports, its split sizes (percent)
	public static PropertyMap tableConfig = new PropertyMap();
	public static String[] standardColumns = {};
	public static String[] extendedColumns = {};
	public static int primaryPercent = 30;
	public static int secondaryPercent = 60;

	/** The settings of each of the project window's tables, by tab label. */
	private static final PropertyMap tables = new PropertyMap();

	/** Takes the tables' settings from the settings loaded: a map stored under a table's tab label is that table's. */
	public static void load() {
		if (settings != null) {
			for (java.util.Map.Entry<String, Object> e : settings.entrySet()) {
				if (e.getValue() instanceof PropertyMap) {
					tables.put(e.getKey(), e.getValue());
				}
			}
		}
	}

	private static PropertyMap table(String label) {
		Object table = tables.get(label);
		return table instanceof PropertyMap ? (PropertyMap) table : new PropertyMap();
	}

	/** The columns the table shows (the standard ones unless its settings say). */
	public static String[] getColumns(String label) {
		Object columns = table(label).get("columns");
		return columns instanceof String[] ? (String[]) columns : standardColumns;
	}

	public static boolean isEditable(String label) {
		return Boolean.TRUE.equals(table(label).get("editable"));
	}

	/** How the table's rows are grouped (0: as the items come). */
	public static int getMode(String label) {
		Object mode = table(label).get("mode");
		return mode instanceof Integer ? (Integer) mode : 0;
	}

	/** The order the table's columns are shown in, by column index; empty: as given. */
	@SuppressWarnings("unchecked")
	public static java.util.ArrayList<Integer> getColumnOrder(String label) {
		Object order = table(label).get("order");
		return order instanceof java.util.List ? new java.util.ArrayList<>((java.util.List<Integer>) order) : new java.util.ArrayList<>();
	}

	/** The widths of the table's columns, by column name. */
	public static PropertyMap getColumnWidths(String label) {
		Object widths = table(label).get("widths");
		return widths instanceof PropertyMap ? (PropertyMap) widths : new PropertyMap();
	}

	/** The columns the table's filter offers, as one text; null: the default ones. */
	public static String getFilterColumns(String label) {
		Object columns = table(label).get("filter");
		return columns instanceof String ? (String) columns : null;
	}
}
