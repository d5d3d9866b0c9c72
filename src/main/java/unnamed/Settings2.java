package unnamed;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

import javax.imageio.ImageIO;

/** Program resources. */
public class Settings2 {

	/** The image of a class-path resource, or else of a file; null when there is none. */
	public static Image loadImage(String path) {
		try {
			URL url = Settings2.class.getResource(path);
			if (url != null)
				return ImageIO.read(url);
			File file = new File(path);
			return file.isFile() ? ImageIO.read(file) : null;
		} catch (IOException e) {
			Log.logger.debug(Log.format(e));
			return null;
		}
	}

	/** The settings of the main window's tables, by name: "<table>.columns" (names split by commas), ".showsRoot",
	 * ".rowHeight", ".filter", ".hidden" (column names split by commas) and ".formats" (a JSON map: column name to format). */
	public static final PropertyMap values = new PropertyMap();

	private static String text(String key) {
		Object v = values.lookup(key);
		return v == null ? null : v.toString();
	}

	private static String[] split(String t) {
		return t == null || t.isBlank() ? new String[0] : t.trim().split("\\s*,\\s*");
	}

	static String[] columns(String table) {
		return split(text(table + ".columns"));
	}

	static boolean showsRoot(String table) {
		return Boolean.parseBoolean(text(table + ".showsRoot"));
	}

	/** The table's row height in pixels; 0 where the settings give none (the table keeps its own). */
	static int rootIndex(String table) {
		String t = text(table + ".rowHeight");
		return t == null ? 0 : Integer.parseInt(t.trim());
	}

	static String filter(String table) {
		return text(table + ".filter");
	}

	/** The names of the table's hidden columns. */
	static ArrayList<String> styles(String table) {
		return new ArrayList<>(java.util.Arrays.asList(split(text(table + ".hidden"))));
	}

	/** The formats of the table's columns, by column name. */
	static PropertyMap editTypes(String table) {
		String t = text(table + ".formats");
		return t == null || t.isBlank() ? new PropertyMap() : ListParser.parseMap(t);
	}

	/** The hidden columns of the tables that name none of their own. */
	public static ArrayList<String> styles() {
		return styles("table");
	}

	/** The column formats of the tables that give none of their own. */
	public static PropertyMap editTypes() {
		return editTypes("table");
	}

	public static String[] accountColumns() {
		return columns("account");
	}

	public static boolean accountShowsRoot() {
		return showsRoot("account");
	}

	public static int accountRootIndex() {
		return rootIndex("account");
	}

	public static String accountFilter() {
		return filter("account");
	}

	public static String[] ledgerColumns() {
		return columns("ledger");
	}

	public static boolean ledgerShowsRoot() {
		return showsRoot("ledger");
	}

	public static int ledgerRootIndex() {
		return rootIndex("ledger");
	}

	public static String ledgerFilter() {
		return filter("ledger");
	}

	public static String[] budgetColumns() {
		return columns("budget");
	}

	public static boolean budgetShowsRoot() {
		return showsRoot("budget");
	}

	public static int budgetRootIndex() {
		return rootIndex("budget");
	}

	public static String budgetFilter() {
		return filter("budget");
	}

	public static String[] accountReportColumns() {
		return columns("accountReport");
	}

	public static boolean accountReportShowsRoot() {
		return showsRoot("accountReport");
	}

	public static int accountReportRootIndex() {
		return rootIndex("accountReport");
	}

	public static String accountReportFilter() {
		return filter("accountReport");
	}

	public static String[] invoiceColumns() {
		return columns("invoice");
	}

	public static boolean invoiceShowsRoot() {
		return showsRoot("invoice");
	}

	public static int invoiceRootIndex() {
		return rootIndex("invoice");
	}

	public static String invoiceFilter() {
		return filter("invoice");
	}

	public static String[] summaryColumns() {
		return columns("summary");
	}

	public static boolean summaryShowsRoot() {
		return showsRoot("summary");
	}

	public static int summaryRootIndex() {
		return rootIndex("summary");
	}

	public static String summaryFilter() {
		return filter("summary");
	}

	public static String[] transactionColumns() {
		return columns("transaction");
	}

	public static boolean transactionShowsRoot() {
		return showsRoot("transaction");
	}

	public static int transactionRootIndex() {
		return rootIndex("transaction");
	}

	public static String transactionFilter() {
		return filter("transaction");
	}

	public static String[] journalColumns() {
		return columns("journal");
	}

	public static boolean journalShowsRoot() {
		return showsRoot("journal");
	}

	public static int journalRootIndex() {
		return rootIndex("journal");
	}

	public static String journalFilter() {
		return filter("journal");
	}

	public static String[] archiveColumns() {
		return columns("archive");
	}

	public static boolean archiveShowsRoot() {
		return showsRoot("archive");
	}

	public static int archiveRootIndex() {
		return rootIndex("archive");
	}

	public static String archiveFilter() {
		return filter("archive");
	}

	public static ArrayList<String> accountStyles() {
		return styles("account");
	}

	public static ArrayList<String> accountReportStyles() {
		return styles("accountReport");
	}

	public static ArrayList<String> invoiceStyles() {
		return styles("invoice");
	}

	public static ArrayList<String> summaryStyles() {
		return styles("summary");
	}

	public static ArrayList<String> transactionStyles() {
		return styles("transaction");
	}

	public static ArrayList<String> journalStyles() {
		return styles("journal");
	}

	public static PropertyMap invoiceEditTypes() {
		return editTypes("invoice");
	}

	public static PropertyMap journalEditTypes() {
		return editTypes("journal");
	}

	public static PropertyMap archiveEditTypes() {
		return editTypes("archive");
	}
}
