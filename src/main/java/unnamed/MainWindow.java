/*
 * Builds the application's main Swing frame and keeps it as a single static instance. The frame
 * owns the controller made from the supplied model, and shows a calendar view, a chart and a row
 * of tree tables in tabs below a toolbar. The constructor must run once, first: in a fixed order
 * it wires the controller, each report holder and its table, the filter panels and the action
 * registry, and it records in tabIndexes the position each tab took. Labels, keys and layout
 * constraints come from a static string table filled when the class loads. Afterwards the window
 * resizes its calendar panel on calendar tick and refresh events, and loads a document's data file
 * when the selection changes.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

/**
 * Main application window holding the calendar, chart and table tabs.
 */
public class MainWindow extends ParentWindow implements ShotListener, SelectionListener
{

	public static final boolean verbose = true;

	/**
	 * Application name, read from the string table once it has been filled during class loading.
	 */
	public static final String appName;

	/**
	 * Set to 30 in the static block and used as the vertical unit increment of the calendar and
	 * chart scroll panes. It is applied at construction and again on every calendar tick or
	 * refresh, so a change at run time takes effect on the next such event.
	 */
	public static int scrollIncrement;

	/**
	 * File chooser filters built from string-table entries: the first argument is the description
	 * and the rest are the accepted extensions, as FileNameExtensionFilter expects.
	 */
	public static final FileFilter primaryFileFilter;
	/**
	 * Accepts two extensions, one of which (STRINGS[3]) is also the only extension of
	 * quinaryFileFilter.
	 */
	public static final FileFilter multiFormatFilter;

	public static final FileFilter
		secondaryFileFilter, tertiaryFileFilter, quaternaryFileFilter, quinaryFileFilter;

	/**
	 * Filter-panel heading labels used when settings supply none. defaultTabNames has two entries
	 * and serves the account table; fallbackTabNames has one entry and serves every other table.
	 */
	protected final static String[] defaultTabNames, fallbackTabNames;

	/**
	 * Filled once by the static block. Every label, key, border position, layout constraint and
	 * message in this class is read from it by a fixed index, so the indices must stay in step
	 * with the encoded data.
	 */
	private static final String[] STRINGS;

	// Decodes the string table in two blocks with different keys.
	static {
		// 206 slots, matching the highest index read anywhere in this class (205). count runs on
		// across both blocks, so the second block's entries land directly after the first block's.
		String[] table = new String[206];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		// Only the first chunk's length is given here; after each chunk, the next character holds
		// the length of the chunk that follows. Trace: with a first length of 3, pos moves from -1
		// to 0, characters 0 to 2 form the chunk, pos becomes 3, the character at 3 gives the next
		// length, and the next pass starts its chunk at 4.
		char chunkLength = '\r';
		int pos = -1;
		while (pos + 1 < dataLength) {
			pos++;
			table[count++] = decode(data.substring(pos, pos + chunkLength), 42);
			// Stops once the chunk just taken reaches the end of the data, so no length character
			// is read past the string.
			if ((pos += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(pos);
		}
		data = "";
		dataLength = "".length();
		// The second block repeats the same walk with its own starting length and with key 56 in
		// place of 42.
		chunkLength = 'B';
		pos = -1;
		while (pos + 1 < dataLength) {
			pos++;
			table[count++] = decode(data.substring(pos, pos + chunkLength), 56);
			if ((pos += chunkLength) >= dataLength) {
				break;
			}
			chunkLength = data.charAt(pos);
		}
		// The table is published only after both blocks have filled it. Each static final below
		// reads fixed indices and relies on those slots being filled.
		STRINGS = table;
		appName = STRINGS[43];
		scrollIncrement = 30;
		primaryFileFilter = new FileNameExtensionFilter(STRINGS[167], STRINGS[86]);
		multiFormatFilter = new FileNameExtensionFilter(STRINGS[52], STRINGS[3], STRINGS[117]);
		secondaryFileFilter = new FileNameExtensionFilter(STRINGS[131], STRINGS[174]);
		tertiaryFileFilter = new FileNameExtensionFilter(STRINGS[98], STRINGS[195]);
		quaternaryFileFilter = new FileNameExtensionFilter(STRINGS[84], STRINGS[109]);
		quinaryFileFilter = new FileNameExtensionFilter(STRINGS[137], STRINGS[3]);
		// Two default account-table headings and one fallback heading for the other tables.
		defaultTabNames = new String[] { STRINGS[73], STRINGS[89] };
		fallbackTabNames = new String[] { STRINGS[74] };
	}

	/**
	 * Decodes one entry of the string table.
	 */
	private static String decode(String chunk, int key) {
		// Each character is XORed with the block key combined with a mask chosen by the
		// character's position modulo 7, so the masks repeat every seven characters. Positions 5
		// and 6 of each cycle share a mask. Applying XOR twice restores the input, so the same
		// routine would also encode. The result is interned, so equal entries share one String
		// instance.
		char[] chars = chunk.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 109;
				break;
			case 1:
				mask = 77;
				break;
			case 2:
				mask = 82;
				break;
			case 3:
				mask = 15;
				break;
			case 4:
				mask = 79;
				break;
			case 5:
				mask = 14;
				break;
			default:
				mask = 14;
				break;
			}
			// The key and every mask are below 128, so key ^ mask is below 128 too and only the
			// low seven bits of each character change.
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Calendar view created in the constructor. refreshFor and loadDocument check it for null
	 * before refreshing, but the calendar event handlers use it directly.
	 */
	CalendarPanel mainPanel = null;

	/**
	 * Given at construction; it receives the controller and registers this window as a selection
	 * listener.
	 */
	private App2 model = null;

	/**
	 * Built from the model in the constructor and shared with the model, AppContext3 and every
	 * table and report holder; view refreshes go through it.
	 */
	Project2 controller = null;

	/**
	 * Created in buildToolBar; its initial selection mirrors the frame's always-on-top state.
	 */
	JRadioButton alwaysOnTopBox = null;

	/**
	 * The initial empty map is replaced by the constructor argument. If that argument is null,
	 * both label lookups return an empty string.
	 */
	private PropertyMap properties = new PropertyMap();

	private JScrollPane scrollPane = null;

	/**
	 * Holds the result of the last controller.load call made by loadDocument. It stays false until
	 * a document has been read while mainPanel exists.
	 */
	boolean loaded = false;

	private JTabbedPane tabs;

	/**
	 * Maps a tab key to that tab's position in tabs. A key is present only if its tab was actually
	 * added, and buildStatusText relies on that.
	 */
	private HashMap<String, Integer> tabIndexes = new HashMap<>();

	private AccountTable accountTable;

	private BudgetTable budgetTable;

	private LedgerTable ledgerTable;

	private InvoiceTable invoiceTable;

	private ReportTable reportTable;

	ChartPanel chartView;

	ActionRegistry menuBuilder;

	/**
	 * Assigned first for the ledger table and then overwritten with the budget table's model, so
	 * it ends up holding the budget model.
	 */
	private TreeTableModel treeModel;

	private JournalTable journalTable;

	private TreePopupTable summaryTable;

	/**
	 * Stays null unless the user has archive access, because it is only built inside that check.
	 */
	private ArchiveTable archiveTable;

	JButton pinButton;

	/**
	 * Default is one sixtieth of a second in nanoseconds, rounded up. The constructor replaces it
	 * through setFrameRate before anything reads it.
	 */
	private	long refreshIntervalNanos = 16666667l; // 16.6mS, 60fps

	public CalendarPanel getMainPanel() {
		return mainPanel;
	}

	public App2 getModel() {
		return model;
	}

	public Project2 getController() {
		return controller;
	}

	public JScrollPane getScrollPane() {
		return scrollPane;
	}

	/**
	 * Returns the live map rather than a copy, so callers see, and can change, the window's own
	 * record of tab positions.
	 */
	public HashMap<String, Integer> getTabIndexes() {
		return tabIndexes;
	}

	public AccountTable getAccountTable() {
		return accountTable;
	}

	public BudgetTable getBudgetTable() {
		return budgetTable;
	}

	public InvoiceTable getInvoiceTable() {
		return invoiceTable;
	}

	public ReportTable getReportTable() {
		return reportTable;
	}

	public ChartPanel getChartView() {
		return chartView;
	}

	public ActionRegistry getMenuBuilder() {
		return menuBuilder;
	}

	public TreePopupTable getSummaryTable() {
		return summaryTable;
	}

	public ArchiveTable getArchiveTable() {
		return archiveTable;
	}

	public JTabbedPane getTabs() {
		return tabs;
	}

	public boolean isLoaded() {
		return loaded;
	}

	private void setFrameRate(float desHz) {

		// Limits the rate to between 0.1 and 60 Hz before inverting it, so the interval ranges
		// from 10 s down to about 16.7 ms. Example: the constructor's 30 Hz gives 1 / 30 * 1e9,
		// about 33,333,333 ns.
		desHz = MathUtil.clamp(desHz, .1f, 60f);
		refreshIntervalNanos = (long) (1f / desHz * 1e9f);
	}
	/**
	 * @param key A key of the label properties
	 * @return Return a short string for buttons or tab titles.
	 */
	public String lookupShortLabel(String key) {

		// Splits the property value on the delimiter at STRINGS[139] and returns the last segment;
		// a value without the delimiter comes back whole. Because split drops trailing empty
		// segments, a value ending in the delimiter yields its last non-empty segment. With no
		// properties the result is an empty string rather than null.
		if ((properties != null)) {

			String shortLabel_delimited = ((String) properties.lookup(key)).replace("", "");

			String [] labelFractures = shortLabel_delimited.split(STRINGS[139]);

			return labelFractures[labelFractures.length - 1];
		}

		return "";
	}

	/**
	 * Look up a standard prefix for an action label.
	 * 
	 * @param key A key of the label properties
	 * @return Return the label prefix, or an empty string.
	 */
	public String lookupLabelPrefix(String key) {

		// Splits on the delimiter at STRINGS[111] and joins every segment except the last, with
		// nothing between them.
		if ((properties != null)) {

			String shortLabel_delimited = ((String) properties.lookup(key)).replace("", "");

			String [] labelFractures = shortLabel_delimited.split(STRINGS[111]);

			String prefix = labelFractures[0];

			// The loop runs from index 1 while i is below length - 1, and segment 0 is always
			// kept. Example: segments [a, b, c] give "ab", [a, b] gives "a", and a single segment
			// [a] gives "a" because the loop body never runs.
			for (int i = 1; !(i >= labelFractures.length - 1); ++i) {

				prefix = prefix + "" + labelFractures[i];
			}
			return prefix + "";
		}

		return "";
	}

	/**
	 * Set once by the constructor under a class lock; getInstance returns null until a window has
	 * been built.
	 */
	private static MainWindow instance = null;

	public static MainWindow getInstance() {

		return instance;
	}



	/**
	 * @param model App model
	 * @param properties Label properties
	 */
	public MainWindow(App2 model, PropertyMap properties) {
		// Singleton
		synchronized (MainWindow.class) {
			// A second construction throws IllegalStateException before any field is set, so only
			// the first window is ever registered. Holding the class lock keeps the check and the
			// assignment together across threads.
			if (MainWindow.instance != null) {
				throw new IllegalStateException(STRINGS[69]);
			} else {
				MainWindow.instance = this;
			}
		}

		// The properties must be in place before buildToolBar and the label maps below call the
		// two lookup methods.
		this.properties = properties;
		this.model = model;
		// The controller must exist before model.setController and before any table block, since
		// every block takes its tree or report holder from it.
		this.controller = new Project2(this.model);


		this.model.setController(this.controller);
		this.model.addSelectionListener(this);

		// The controller and the window are registered with the shared AppContext3 instance while
		// construction is still under way, so anything that looks them up there can meet a window
		// that is only partly built.
		AppContext3.getInstance().registerController(controller);

		AppContext3.getInstance().registerWindow(this);


		this.controller.addShotListener(
				(ShotListener) this);

		// Initial bounds of 1000 by 1000. getWidth and getHeight read these below, so the calendar
		// panel's first preferred size is 1000 by 1000.
		setBounds(0, 0, 1000, 1000);
		setTitle(STRINGS[197]);

		URL iconLocation = Console.resource(STRINGS[147]);

		setIconImage(Toolkit.getDefaultToolkit().getImage(iconLocation));

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		// Sets refreshIntervalNanos to about 33,333,333 ns, which is read later when the
		// ActionRegistry is built.
		setFrameRate(30);

		{
			// Table Models
			AccountTree accountTree = controller.accountTree();
			// Account table block. Each later table block repeats the same steps: take the root
			// from a tree or report holder; read the columns, root display flag and root index
			// from Settings2; derive insets and ends from the column list; build the model and
			// then the table; install a tree-column renderer; attach; set icons; enable sorting;
			// and wrap the table with a filter panel.
			TreeNode rootAccountNode = accountTree.rootNode();
			String[] accountTableCols = Settings2.accountColumns();
			boolean accountTableShowsRoot = Settings2.accountShowsRoot();
			int accountTableRootIndex = Settings2.accountRootIndex();
			Settings2.accountFilter();
			PropertyMap accountTableInsets = ListParser.insets(accountTableCols);
			PropertyMap accountTableEnds = ListParser.ends(accountTableCols);
			ArrayList accountTableStyles = Settings2.accountStyles();
			PropertyMap accountTableEditTypes = Settings2.editTypes();

			TreeTableModel treeModel20 = new TreeTableModel(rootAccountNode
					,accountTableCols
					);

			treeModel20.addTreeModelListener(new TreeListener());

			ColumnPopupTable tt0 = new ColumnPopupTable(
				accountTree, treeModel20
				,accountTableCols
				,Settings2.values
				,accountTableShowsRoot
				,accountTableRootIndex
				,accountTableInsets
				,accountTableEnds
				,accountTableStyles
				,accountTableEditTypes
			);


			{
				// An index of -1 is treated as having no tree column, and the default renderer
				// stays. An exception while fetching the column is logged at debug level and
				// construction goes on without the custom renderer.
				int clnIdx = tt0.treeColumnIndex();
				if (clnIdx != -1) {
					TableCellRenderer ren = new TableCellRenderer(tt0);

					try {
						tt0.getColumnModel()
							.getColumn(clnIdx)
							.setCellRenderer(ren);
					} catch (Exception e) {
						Log.logger.debug(Log.stackTrace(e));
					}
				}
			}

			// Hands the finished table to the controller before its icons and sorter are set.
			controller.attachAccountTreeTable(tt0);

			{
				// Expanded and collapsed icons are looked up by key in the model's icon paths,
				// resolved as resources and scaled to 20. The account table uses its own pair of
				// keys; every other table uses STRINGS[47] and STRINGS[146].
				tt0
					.setExpandedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[66])
							)
						,20
					)
				);
				tt0
					.setCollapsedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[19])
							)
						,20
					)
				);
			}
			// setAutoCreateRowSorter(true) makes JTable install a TableRowSorter, so view row
			// indices can differ from model row indices once a column is sorted.
			tt0.setAutoCreateRowSorter(true);

			// Put modification controlling widgets into the panel
			JPanel accTablePanel;
			{
				// Starts from the two default headings; a settings value, if present, replaces
				// them.
				String[] filterMenuItems = defaultTabNames;


				// Load filtered panel heading labels.
				{
					String labelTokens = (String) Settings2.values.lookup(STRINGS[136]);

					// Only a missing setting keeps the defaults; any string found, even an empty
					// one, replaces them.
					if (!(labelTokens == null)) {
						filterMenuItems = labelTokens.split("");
					}

				}

				FilterPanel accountFilter = new FilterPanel(model, filterMenuItems);
				accountFilter.attach(tt0);

				accTablePanel = new JPanel(new BorderLayout());

				// Border positions are given by string-table constraints. The account panel uses
				// its own pair (STRINGS[112] and STRINGS[11]); the other panels share STRINGS[13]
				// and STRINGS[172], which the content pane also uses for the toolbar and the tabs.
				accTablePanel.add(accountFilter, STRINGS[112]);

				accTablePanel.add(new JScrollPane(tt0), STRINGS[11]);
			}

			// Table Models
			LedgerTree ledgerTree = controller.ledgerTree();
			// Ledger block. Its styles and edit types are passed as null, so this table is built
			// without either.
			TreeNode rootBookNode = ledgerTree.rootNode();
			String[] bookTableCols = Settings2.ledgerColumns();
			boolean bookTableShowsRoot = Settings2.ledgerShowsRoot();
			int bookTableRootIndex = Settings2.ledgerRootIndex();
			Settings2.ledgerFilter();
			PropertyMap bookTableInsets = ListParser.insets(bookTableCols);
			PropertyMap bookTableEnds = ListParser.ends(bookTableCols);
			Settings2.styles();
			Settings2.editTypes();
			// At this point the treeModel field holds the ledger model; the budget block replaces
			// it.
			treeModel = new TreeTableModel(rootBookNode
					,bookTableCols
					);

			treeModel20.addTreeModelListener(new TreeListener());

			ledgerTable = new LedgerTable(
				ledgerTree, treeModel
				,bookTableCols
				,Settings2.values
				,bookTableShowsRoot
				,bookTableRootIndex
				,bookTableInsets
				,bookTableEnds
				,null
				,null
			);


			{
				int clnIdx = ledgerTable.treeColumnIndex();
				if (clnIdx != -1) {
					TableCellRenderer ren = new TableCellRenderer(ledgerTable);

					try {
						ledgerTable.getColumnModel()
							.getColumn(clnIdx)
							.setCellRenderer(ren);
					} catch (Exception e) {
						Log.logger.debug(Log.stackTrace(e));
					}
				}
			}

			controller.attachLedgerTable(ledgerTable);

			{
				ledgerTable
					.setExpandedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[47])
							)
						,20
					)
				);
				ledgerTable
					.setCollapsedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[146])
							)
						,20
					)
				);
			}
			ledgerTable.setAutoCreateRowSorter(true);

			// Put modification controlling widgets into the panel
			JPanel bookPanel;
			{
				// Non-account tables start from the single fallback heading.
				String[] filterMenuItems = fallbackTabNames;


				// Load filtered panel heading labels.
				{
					String labelTokens = (String) Settings2.values.lookup(STRINGS[171]);

					if (!(labelTokens == null)) {
						filterMenuItems = labelTokens.split("");
					}

				}

				FilterPanel bookFilter = new FilterPanel(model, filterMenuItems);
				bookFilter.attach(ledgerTable);

				bookPanel = new JPanel(new BorderLayout());

				bookPanel.add(bookFilter, STRINGS[13]);

				bookPanel.add(new JScrollPane(ledgerTable), STRINGS[172]);
			}

			// Table Models
			BudgetTree budgetTree = controller.budgetTree();
			// Budget block; it follows the ledger block's shape, including the null styles and
			// edit types.
			TreeNode rootBudgetNode = budgetTree.rootNode();
			String[] budgetTableCols = Settings2.budgetColumns();
			boolean budgetTableShowsRoot = Settings2.budgetShowsRoot();
			int budgetTableRootIndex = Settings2.budgetRootIndex();
			Settings2.budgetFilter();
			PropertyMap budgetTableInsets = ListParser.insets(budgetTableCols);
			PropertyMap budgetTableEnds = ListParser.ends(budgetTableCols);
			Settings2.styles();
			Settings2.editTypes();
			treeModel = new TreeTableModel(rootBudgetNode
					,budgetTableCols
					);

			treeModel20.addTreeModelListener(new TreeListener());

			budgetTable = new BudgetTable(
				budgetTree, treeModel
				,budgetTableCols
				,Settings2.values
				,budgetTableShowsRoot
				,budgetTableRootIndex
				,budgetTableInsets
				,budgetTableEnds
				,null
				,null
			);


			{
				int clnIdx = budgetTable.treeColumnIndex();
				if (clnIdx != -1) {
					TableCellRenderer ren = new TableCellRenderer(budgetTable);

					try {
						budgetTable.getColumnModel()
							.getColumn(clnIdx)
							.setCellRenderer(ren);
					} catch (Exception e) {
						Log.logger.debug(Log.stackTrace(e));
					}
				}
			}

			controller.attachBudgetTable(budgetTable);

			{
				budgetTable
					.setExpandedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[47])
							)
						,20
					)
				);
				budgetTable
					.setCollapsedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[146])
							)
						,20
					)
				);
			}
			budgetTable.setAutoCreateRowSorter(true);

			// Put modification controlling widgets into the panel
			JPanel budgetPanel;
			{
				String[] filterMenuItems = fallbackTabNames;


				// Load filtered panel heading labels.
				{
					String labelTokens = (String) Settings2.values.lookup(STRINGS[134]);

					if (!(labelTokens == null)) {
						filterMenuItems = labelTokens.split("");
					}

				}

				FilterPanel budgetFilter = new FilterPanel(model, filterMenuItems);
				budgetFilter.attach(budgetTable);

				budgetPanel = new JPanel(new BorderLayout());

				budgetPanel.add(budgetFilter, STRINGS[13]);

				budgetPanel.add(new JScrollPane(budgetTable), STRINGS[172]);
			}

			// Table Models
			ReportTableHolder accountReport = controller.accountReport();
			controller.attachAccountReport(accountReport);
			TreeNode rootReportNode = accountReport.rootNode();
			String[] reportTableCols = Settings2.accountReportColumns();
			boolean reportTableShowsRoot = Settings2.accountReportShowsRoot();
			int reportTableRootIndex = Settings2.accountReportRootIndex();
			Settings2.accountReportFilter();
			PropertyMap reportTableInsets = ListParser.insets(reportTableCols);
			PropertyMap reportTableEnds = ListParser.ends(reportTableCols);
			ArrayList reportTableStyles = Settings2.accountReportStyles();
			Settings2.editTypes();
			TreeTableModel treeModel01 = new TreeTableModel(rootReportNode
					,reportTableCols
					);

			treeModel20.addTreeModelListener(new TreeListener());

			accountTable = new AccountTable(
				accountReport, treeModel01
				,reportTableCols
				,Settings2.values
				,reportTableShowsRoot
				,reportTableRootIndex
				,reportTableInsets
				,reportTableEnds
				,reportTableStyles
				,null
			);


			{
				int clnIdx = accountTable.treeColumnIndex();
				if (clnIdx != -1) {
					TableCellRenderer ren = new TableCellRenderer(accountTable);

					try {
						accountTable.getColumnModel()
							.getColumn(clnIdx)
							.setCellRenderer(ren);
					} catch (Exception e) {
						Log.logger.debug(Log.stackTrace(e));
					}
				}
			}

			// Links the holder to its table only after the renderer step, whether or not that step
			// succeeded.
			accountReport.setTable(accountTable);

			{
				accountTable
					.setExpandedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[47])
							)
						,20
					)
				);
				accountTable
					.setCollapsedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[146])
							)
						,20
					)
				);
			}
			accountTable.setAutoCreateRowSorter(true);

			// Put modification controlling widgets into the panel
			JPanel reportPanel;
			{
				String[] filterMenuItems = fallbackTabNames;


				// Load filtered panel heading labels.
				{
					String labelTokens = (String) Settings2.values.lookup(STRINGS[107]);

					if (!(labelTokens == null)) {
						filterMenuItems = labelTokens.split("");
					}

				}

				FilterPanel reportFilter = new FilterPanel(model, filterMenuItems);
				reportFilter.attach(accountTable);

				reportPanel = new JPanel(new BorderLayout());

				reportPanel.add(reportFilter, STRINGS[13]);

				reportPanel.add(new JScrollPane(accountTable), STRINGS[172]);
			}

			// Table Models
			InvoicePaymentsReport invoicePaymentsReport = controller.invoicePaymentsReport();
			// Invoice block. Besides its own styles, it passes edit types from
			// Settings2.invoiceEditTypes.
			controller.attachInvoicePaymentsReport(invoicePaymentsReport);
			TreeNode rootInvoicePaymentsNode = invoicePaymentsReport.rootNode();
			String[] invoicePaymentsTableCols = Settings2.invoiceColumns();
			boolean invoicePaymentsTableShowsRoot = Settings2.invoiceShowsRoot();
			int invoicePaymentsTableRootIndex = Settings2.invoiceRootIndex();
			Settings2.invoiceFilter();
			PropertyMap invoicePaymentsTableInsets = ListParser.insets(invoicePaymentsTableCols);
			PropertyMap invoicePaymentsTableEnds = ListParser.ends(invoicePaymentsTableCols);
			ArrayList invoicePaymentsTableStyles = Settings2.invoiceStyles();
			PropertyMap invoicePaymentsTableEditTypes = Settings2.invoiceEditTypes();
			TreeTableModel treeModel2 = new TreeTableModel(rootInvoicePaymentsNode
					,invoicePaymentsTableCols
					);

			treeModel20.addTreeModelListener(new TreeListener());

			invoiceTable = new InvoiceTable(
				invoicePaymentsReport, treeModel2
				,invoicePaymentsTableCols
				,Settings2.values
				,invoicePaymentsTableShowsRoot
				,invoicePaymentsTableRootIndex
				,invoicePaymentsTableInsets
				,invoicePaymentsTableEnds
				,invoicePaymentsTableStyles
				,invoicePaymentsTableEditTypes
			);


			{
				int clnIdx = invoiceTable.treeColumnIndex();
				if (clnIdx != -1) {
					TableCellRenderer ren = new TableCellRenderer(invoiceTable);

					try {
						invoiceTable.getColumnModel()
							.getColumn(clnIdx)
							.setCellRenderer(ren);
					} catch (Exception e) {
						Log.logger.debug(Log.stackTrace(e));
					}
				}
			}

			invoicePaymentsReport.setTable(invoiceTable);

			{
				invoiceTable
					.setExpandedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[47])
							)
						,20
					)
				);
				invoiceTable
					.setCollapsedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[146])
							)
						,20
					)
				);
			}
			invoiceTable.setAutoCreateRowSorter(true);

			// Put modification controlling widgets into the panel
			JPanel invoicePaymentsPanel;
			{
				String[] filterMenuItems = fallbackTabNames;


				// Load filtered panel heading labels.
				{
					String labelTokens = (String) Settings2.values.lookup(STRINGS[184]);

					if (!(labelTokens == null)) {
						filterMenuItems = labelTokens.split("");
					}

				}

				FilterPanel invoicePaymentsFilter = new FilterPanel(model, filterMenuItems);
				invoicePaymentsFilter.attach(invoiceTable);

				invoicePaymentsPanel = new JPanel(new BorderLayout());

				invoicePaymentsPanel.add(invoicePaymentsFilter, STRINGS[13]);

				invoicePaymentsPanel.add(new JScrollPane(invoiceTable), STRINGS[172]);
			}

			// Table Models
			SummaryReport summaryReport = controller.summaryReport();
			// Summary block; its holder feeds a ReportTable stored in reportTable.
			controller.attachSummaryReport(summaryReport);
			TreeNode rootSummaryNode = summaryReport.rootNode();
			String[] summaryTableCols = Settings2.summaryColumns();
			boolean summaryTableShowsRoot = Settings2.summaryShowsRoot();
			int summaryTableRootIndex = Settings2.summaryRootIndex();
			Settings2.summaryFilter();
			PropertyMap summaryTableInsets = ListParser.insets(summaryTableCols);
			PropertyMap summaryTableEnds = ListParser.ends(summaryTableCols);
			ArrayList summaryTableStyles = Settings2.summaryStyles();
			Settings2.editTypes();
			TreeTableModel treeModel3 = new TreeTableModel(rootSummaryNode
					,summaryTableCols
					);

			treeModel20.addTreeModelListener(new TreeListener());

			reportTable = new ReportTable(
				summaryReport, treeModel3
				,summaryTableCols
				,Settings2.values
				,summaryTableShowsRoot
				,summaryTableRootIndex
				,summaryTableInsets
				,summaryTableEnds
				,summaryTableStyles
				,null
			);


			{
				int clnIdx = reportTable.treeColumnIndex();
				if (clnIdx != -1) {
					TableCellRenderer ren = new TableCellRenderer(reportTable);

					try {
						reportTable.getColumnModel()
							.getColumn(clnIdx)
							.setCellRenderer(ren);
					} catch (Exception e) {
						Log.logger.debug(Log.stackTrace(e));
					}
				}
			}

			summaryReport.setTable(reportTable);

			{
				reportTable
					.setExpandedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[47])
							)
						,20
					)
				);
				reportTable
					.setCollapsedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[146])
							)
						,20
					)
				);
			}
			reportTable.setAutoCreateRowSorter(true);

			// Put modification controlling widgets into the panel
			JPanel summaryPanel;
			{
				String[] filterMenuItems = fallbackTabNames;


				// Load filtered panel heading labels.
				{
					String labelTokens = (String) Settings2.values.lookup(STRINGS[120]);

					if (!(labelTokens == null)) {
						filterMenuItems = labelTokens.split("");
					}

				}

				FilterPanel summaryFilter = new FilterPanel(model, filterMenuItems);
				summaryFilter.attach(reportTable);

				summaryPanel = new JPanel(new BorderLayout());

				summaryPanel.add(summaryFilter, STRINGS[13]);

				summaryPanel.add(new JScrollPane(reportTable), STRINGS[172]);
			}

			// Table Models
			TransactionsReport transactionsReport = controller.transactionsReport();
			// Transactions block; its holder feeds a JournalTable stored in journalTable.
			controller.attachTransactionsReport(transactionsReport);
			TreeNode rootTransactionsNode = transactionsReport.rootNode();
			String[] transactionTableCols = Settings2.transactionColumns();
			boolean transactionTableShowsRoot = Settings2.transactionShowsRoot();
			int transactionTableRootIndex = Settings2.transactionRootIndex();
			Settings2.transactionFilter();
			PropertyMap transactionTableInsets = ListParser.insets(transactionTableCols);
			PropertyMap transactionTableEnds = ListParser.ends(transactionTableCols);
			ArrayList transactionTableStyles = Settings2.transactionStyles();
			Settings2.editTypes();
			TreeTableModel treeModel4 = new TreeTableModel(rootTransactionsNode
					,transactionTableCols
					);

			treeModel20.addTreeModelListener(new TreeListener());

			journalTable = new JournalTable(
				transactionsReport, treeModel4
				,transactionTableCols
				,Settings2.values
				,transactionTableShowsRoot
				,transactionTableRootIndex
				,transactionTableInsets
				,transactionTableEnds
				,transactionTableStyles
				,null
			);


			{
				int clnIdx = journalTable.treeColumnIndex();
				if (clnIdx != -1) {
					TableCellRenderer ren = new TableCellRenderer(journalTable);

					try {
						journalTable.getColumnModel()
							.getColumn(clnIdx)
							.setCellRenderer(ren);
					} catch (Exception e) {
						Log.logger.debug(Log.stackTrace(e));
					}
				}
			}

			transactionsReport.setTable(journalTable);

			{
				journalTable
					.setExpandedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[47])
							)
						,20
					)
				);
				journalTable
					.setCollapsedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[146])
							)
						,20
					)
				);
			}
			journalTable.setAutoCreateRowSorter(true);

			// Put modification controlling widgets into the panel
			JPanel transactionsPanel;
			{
				String[] filterMenuItems = fallbackTabNames;


				// Load filtered panel heading labels.
				{
					String labelTokens = (String) Settings2.values.lookup(STRINGS[31]);

					if (!(labelTokens == null)) {
						filterMenuItems = labelTokens.split("");
					}

				}

				FilterPanel transactionsFilter = new FilterPanel(model, filterMenuItems);
				transactionsFilter.attach(journalTable);

				transactionsPanel = new JPanel(new BorderLayout());

				transactionsPanel.add(transactionsFilter, STRINGS[13]);

				transactionsPanel.add(new JScrollPane(journalTable), STRINGS[172]);
			}

			// Table Models
			ReportTableHolder journal = controller.journal();
			// Journal block; its holder feeds the TreePopupTable stored in summaryTable. The table
			// reads transactionTableShowsRoot from the transactions block, so that block must stay
			// above this one.
			controller.attachJournal(journal);
			TreeNode rootTransactionListNode = journal.rootNode();
			String[] transactionsListTableCols = Settings2.journalColumns();
			Settings2.journalShowsRoot();
			int transactionsListTableRootIndex = Settings2.journalRootIndex();
			Settings2.journalFilter();
			PropertyMap transactionListTableInsets = ListParser.insets(transactionsListTableCols);
			PropertyMap transactionListTableEnds = ListParser.ends(transactionsListTableCols);
			ArrayList transactionListTableStyles = Settings2.journalStyles();
			PropertyMap transactionListTableEditTypes = Settings2.journalEditTypes();
			TreeTableModel treeModel6 = new TreeTableModel(rootTransactionListNode
					,transactionsListTableCols
					);

			treeModel20.addTreeModelListener(new TreeListener());

			summaryTable = new TreePopupTable(
				journal, treeModel6
				,transactionsListTableCols
				,Settings2.values
				,transactionTableShowsRoot
				,transactionsListTableRootIndex
				,transactionListTableInsets
				,transactionListTableEnds
				,transactionListTableStyles
				,transactionListTableEditTypes
			);


			{
				int clnIdx = summaryTable.treeColumnIndex();
				if (clnIdx != -1) {
					TableCellRenderer ren = new TableCellRenderer(summaryTable);

					try {
						summaryTable.getColumnModel()
							.getColumn(clnIdx)
							.setCellRenderer(ren);
					} catch (Exception e) {
						Log.logger.debug(Log.stackTrace(e));
					}
				}
			}

			journal.setTable(summaryTable);

			{
				summaryTable
					.setExpandedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[47])
							)
						,20
					)
				);
				summaryTable
					.setCollapsedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
							.lookup(STRINGS[146])
							)
						,20
					)
				);
			}
			summaryTable.setAutoCreateRowSorter(true);
			// Among the tables built here, this is the only one with horizontal scrolling enabled.
			summaryTable.setHorizontalScrollEnabled(true);

			// Put modification controlling widgets into the panel
			JPanel journalPanel;
			{
				String[] filterMenuItems = fallbackTabNames;


				// Load filtered panel heading labels.
				{
					String labelTokens = (String) Settings2.values.lookup(STRINGS[37]);

					if (!(labelTokens == null)) {
						filterMenuItems = labelTokens.split("");
					}

				}

				FilterPanel journalFilter = new FilterPanel(model, filterMenuItems);
				journalFilter.attach(summaryTable);

				journalPanel = new JPanel(new BorderLayout());

				journalPanel.add(journalFilter, STRINGS[13]);

				journalPanel.add(new JScrollPane(summaryTable), STRINGS[172]);
			}

			// Stays null without archive access. Its tab is added under the same check, so a null
			// panel is never added to the tabs.
			JPanel journaledSpendingTable = null;

			// Archive block, built only with archive access; it also reads
			// transactionTableShowsRoot and the journal styles.
			if (LevelChecker.hasArchiveAccess()) {

				// Table Models
				ArchiveReport archiveReportBooks = controller.archiveReport();
				controller.attachArchiveReport(archiveReportBooks);
				TreeNode rootArchiveNode = archiveReportBooks.rootNode();
				String[] archiveTableCols = Settings2.archiveColumns();
				Settings2.archiveShowsRoot();
				int archiveTableRootIndex = Settings2.archiveRootIndex();
				Settings2.archiveFilter();
				PropertyMap archiveTableInsets = ListParser.insets(archiveTableCols);
				PropertyMap archiveTableEnds = ListParser.ends(archiveTableCols);
				ArrayList archiveTableStyles = Settings2.journalStyles();
				PropertyMap archiveTableEditTypes = Settings2.archiveEditTypes();
				TreeTableModel archiveTable4 = new TreeTableModel(rootArchiveNode
						,archiveTableCols
						);

				treeModel20.addTreeModelListener(new TreeListener());

				archiveTable = new ArchiveTable(
					archiveReportBooks, archiveTable4
					,archiveTableCols
					,Settings2.values
					,transactionTableShowsRoot
					,archiveTableRootIndex
					,archiveTableInsets
					,archiveTableEnds
					,archiveTableStyles
					,archiveTableEditTypes
				);


				{
					int clnIdx = archiveTable.treeColumnIndex();
					if (clnIdx != -1) {
						TableCellRenderer ren = new TableCellRenderer(archiveTable);

						try {
							archiveTable.getColumnModel()
								.getColumn(clnIdx)
								.setCellRenderer(ren);
						} catch (Exception e) {
							Log.logger.debug(Log.stackTrace(e));
						}
					}
				}

				archiveReportBooks.setTable(archiveTable);

				{
					archiveTable
						.setExpandedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
								.lookup(STRINGS[47])
								)
							,20
						)
					);
					archiveTable
						.setCollapsedIcon(IconLoader2.scaled(Console.resource((String) model.iconPaths()
								.lookup(STRINGS[146])
								)
							,20
						)
					);
				}
				archiveTable.setAutoCreateRowSorter(true);

				// Put modification controlling widgets into the archive panel.
				{
					String[] filterMenuItems = fallbackTabNames;


					// Load filtered panel heading labels.
					{
						String labelTokens = (String) Settings2.values.lookup(STRINGS[165]);

						if (!(labelTokens == null)) {
							filterMenuItems = labelTokens.split("");
						}

					}

					FilterPanel spendingReportFilter = new FilterPanel(model, filterMenuItems);
					spendingReportFilter.attach(archiveTable);

					journaledSpendingTable = new JPanel(new BorderLayout());

					journaledSpendingTable.add(spendingReportFilter, STRINGS[13]);

					journaledSpendingTable.add(new JScrollPane(archiveTable), STRINGS[172]);
				}
			}

			// The calendar panel is created after every table and is given a reference to this
			// window.
			mainPanel = new CalendarPanel(this);

			JPanel mainCalendarPanel = new JPanel();
			// MigLayout takes layout, column and row constraints in that order; the layout
			// constraints are empty.
			mainCalendarPanel.setLayout(new MigLayout("", STRINGS[181], STRINGS[142]));

			scrollPane = new JScrollPane(mainPanel);
			// The calendar scrolls only vertically, and its vertical scroll bar is always shown.
			scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

			// The panel is told about its scroll pane before sizes are set.
			mainPanel.setScrollPane(scrollPane);

			mainPanel.requiredHeight();
			// Reads the 1000 by 1000 bounds set earlier.
			Dimension desiredSize = new Dimension(getWidth(), getHeight());


			scrollPane.getVerticalScrollBar()
				.setUnitIncrement(scrollIncrement);

			scrollPane.setSize(desiredSize);

			mainCalendarPanel.add(scrollPane, STRINGS[95]);

			JToolBar justGoTo = new JToolBar();
			justGoTo.setFloatable(false);

			JButton setAlwaysOnTopBtn = new JButton(STRINGS[85]);
			{

				// Each click flips the controller's expanded state and the button label, refreshes
				// the view at CalendarPanel's static view fields, and then resizes the panel to
				// its new required height. The refresh comes first so that the height reflects the
				// new state.
				setAlwaysOnTopBtn.addActionListener(actn -> {

						if ((controller.isExpanded())) {

							controller.setExpanded(false);
							setAlwaysOnTopBtn.setText(STRINGS[151]);
						} else {
							controller.setExpanded(true);
							setAlwaysOnTopBtn.setText(STRINGS[175]);
						}

						controller.refreshView(CalendarPanel.viewYear, CalendarPanel.viewMonth, CalendarPanel.viewDay,
								CalendarPanel.viewHour, CalendarPanel.viewMinute, CalendarPanel.viewSecond);

						Dimension resizedSize = new Dimension(getWidth(), this.mainPanel.requiredHeight());


						mainPanel.setPreferredSize(resizedSize);
						repaint();
					});

			}
			justGoTo.add(setAlwaysOnTopBtn);
			mainCalendarPanel.add(justGoTo, STRINGS[150]);

			// The first preferred size is the frame size; later tick and refresh events replace it
			// with the panel's required height.
			mainPanel.setPreferredSize(desiredSize);

			// Create chart
			chartView = null;
			// The controller's chart source is cleared before the chart panel is built with no
			// source of its own.
			controller.setChartSource((NonNullHolder) null);
			chartView = new ChartPanel(this, null);

			JScrollPane chartScroll = new JScrollPane(chartView);

			chartScroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			chartScroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

			chartView.setScrollPane(chartScroll);

			// The chart's preferred height comes from its own required height, with the current
			// frame width.
			int sizeRequiredHeight_forChart = chartView.requiredHeight();
			desiredSize = new Dimension(getWidth(), sizeRequiredHeight_forChart);

			chartScroll.getVerticalScrollBar()
				.setUnitIncrement(scrollIncrement);

			chartView.setPreferredSize(desiredSize);


			// Built here, before the tabs exist. buildToolBar uses only the label properties and
			// the frame state, not the tabs.
			JToolBar topBar = buildToolBar();
			JPanel inner = new JPanel(new FlowLayout(FlowLayout.CENTER));

			// Replaces the FlowLayout given to the panel's constructor.
			inner.setLayout(new MigLayout("", STRINGS[83], STRINGS[68]));

			tabs = new JTabbedPane();

			// tabIndex counts only tabs that are actually added, so positions stay contiguous at
			// every access level. Example: with full access but no archive access, calendar is 0,
			// account 1, budget 2, report 3, summary 4, journal 5, transactions 6, invoices 7,
			// ledger 8. With archive access as well, archive takes 6, transactions 7, invoices 8,
			// chart 9, ledger 10. Without full access, the journal is 0.
			int tabIndex = 0;

			if (LevelChecker.hasFullAccess()) {
				tabs.addTab(
					STRINGS[70], null, mainCalendarPanel
					,STRINGS[143]
				);
				tabIndexes.put(STRINGS[15], tabIndex++);
			}
			if (LevelChecker.hasFullAccess()) {
				tabs.addTab(STRINGS[155], null, accTablePanel
					,STRINGS[189]
				);
				tabIndexes.put(STRINGS[14], tabIndex++);
			}
			if (LevelChecker.hasFullAccess()) {

				tabs.addTab(STRINGS[82], null, budgetPanel
					,STRINGS[8]
				);
				tabIndexes.put(STRINGS[62], tabIndex++);

				tabs.addTab(STRINGS[48], null, reportPanel
					,STRINGS[105]
				);
				tabIndexes.put(STRINGS[60], tabIndex++);

				tabs.addTab(STRINGS[65], null, summaryPanel
					,STRINGS[162]
				);
				tabIndexes.put(STRINGS[168], tabIndex++);
			}

			tabs.addTab(STRINGS[182], null, journalPanel
				,STRINGS[149]
			);
			tabIndexes.put(STRINGS[166], tabIndex++);

			if (LevelChecker.hasArchiveAccess()) {
				tabs.addTab(STRINGS[87], null, journaledSpendingTable
					,STRINGS[99]
				);
				tabIndexes.put(STRINGS[6], tabIndex++);
			}

			tabs.addTab(STRINGS[106], null, transactionsPanel
				,STRINGS[179]
			);
			tabIndexes.put(STRINGS[80], tabIndex++);

			tabs.addTab(STRINGS[56], null, invoicePaymentsPanel
				,STRINGS[25]
			);
			tabIndexes.put(STRINGS[35], tabIndex++);

			if (LevelChecker.hasArchiveAccess()) {
				tabs.addTab(STRINGS[26], null, chartScroll
					,STRINGS[59]
				);
				tabIndexes.put(STRINGS[64], tabIndex++);
			}

			tabs.addTab(STRINGS[164], null, bookPanel
				,STRINGS[5]
			);
			tabIndexes.put(STRINGS[159], tabIndex++);

			// Attached after every tab is added, so it does not receive the selection change that
			// adding the first tab causes.
			tabs.addChangeListener(new StateListener(this));

			inner.add(tabs, STRINGS[118]);

			// The same icon is used for all four button states.
			String pinIcon = STRINGS[4];
			// buildStatusText reads tabs and tabIndexes, so it can only run here, after every tab
			// is in place. The text reflects the tab selected now, which is the first tab added,
			// because JTabbedPane selects its first tab.
			Messages pinStatusText = new Messages(null, buildStatusText());
			pinButton = ButtonFactory.button(null
					,pinIcon, pinIcon, pinIcon, pinIcon, STRINGS[38]
					,null
					,new PinAction(this, ""), pinStatusText,
					32);
			pinButton.setSelected(false);

			inner.add(pinButton, STRINGS[200]);

			// Maps action keys to their short labels. The prefixes map below is keyed by the
			// lookup keys themselves, not by the keys used in this map.
			Map<String, String> shortLabels = new HashMap<>();

			shortLabels.put(STRINGS[198], lookupShortLabel(STRINGS[193]));
			shortLabels.put(STRINGS[187], lookupShortLabel(STRINGS[9]));
			shortLabels.put(STRINGS[140], lookupShortLabel(STRINGS[63]));
			shortLabels.put(STRINGS[93], lookupShortLabel(STRINGS[158]));
			shortLabels.put(STRINGS[2], lookupShortLabel(STRINGS[113]));
			shortLabels.put(STRINGS[40], lookupShortLabel(STRINGS[152]));

			Map<String, String> prefixes = new HashMap<>();

			prefixes.put(STRINGS[193], lookupLabelPrefix(STRINGS[193]));
			prefixes.put(STRINGS[9], lookupLabelPrefix(STRINGS[9]));
			prefixes.put(STRINGS[63], lookupLabelPrefix(STRINGS[63]));
			prefixes.put(STRINGS[158], lookupLabelPrefix(STRINGS[158]));
			prefixes.put(STRINGS[113], lookupLabelPrefix(STRINGS[113]));
			prefixes.put(STRINGS[152], lookupLabelPrefix(STRINGS[152]));
			// Converts nanoseconds to milliseconds by integer division; at 30 Hz, 33,333,333 /
			// 1,000,000 gives 33.
			long refreshAfter = refreshIntervalNanos / 1000000l;
			menuBuilder = new ActionRegistry(refreshAfter, shortLabels, prefixes);

			// Registers the controller's account, book and budget action sources, then the
			// calendar and chart views.
			menuBuilder.addSources(getController()
				.accountActions(), getController()
				.bookActions(), getController()
				.budgetActions());
			menuBuilder.addCalendar(getMainPanel());
			menuBuilder.addChart(getChartView());

			{
				// The shared context is registered only while a scenario is active.
				if (Registry2.getInstance().activeScenario() != null) {

					AppContext2 scn = AppContext2.getInstance();
					menuBuilder.addContext(scn);
				}
			}

			menuBuilder.addEditor(ListEditorDialog.getInstance());

			JPanel mainform = new JPanel();

			mainform.setLayout(new BorderLayout());
			// Uses the add(String, Component) form, which takes the border position first.
			mainform.add(STRINGS[13], topBar);
			mainform.add(STRINGS[172], inner);

			setContentPane(mainform);

			tabs.getSelectedIndex();
			// A preferred height of 4000 at the current width.
			Dimension pref = new Dimension(getWidth(), 4000);
			setPreferredSize(pref);
			setFocusable(true);
			requestFocusInWindow();
		}
	}

	/**
	 * Builds the status text of the pin button for the selected tab.
	 */
	final String buildStatusText() {

		// Builds the text from a fixed header, then a block of help lines for whichever tab is
		// selected, then a fixed footer.
		String warningsContainer = STRINGS[173];
		String statusText = STRINGS[144] + STRINGS[12];

		// When the warnings entry is present, it is wrapped between two further table entries.
		if (warningsContainer != null) {
			statusText += STRINGS[90] + warningsContainer + STRINGS[23];
		}

		// Each block checks containsKey first, because tabIndexes.get returns null for a tab that
		// was never added, and comparing that null with an int would throw on unboxing. Tab
		// positions are distinct, so at most one block is appended. A tab with no block, such as
		// the archive tab, gets only the header and footer.
		if (tabIndexes.containsKey(STRINGS[15])
				&& tabs.getSelectedIndex() == tabIndexes.get(STRINGS[15]))  {

			statusText += STRINGS[161] + STRINGS[54]
				+ STRINGS[10] + STRINGS[128]
				+ STRINGS[169] + STRINGS[102] + STRINGS[196]
				+ STRINGS[94] + STRINGS[7] + STRINGS[102] + STRINGS[196]
				+ STRINGS[133] + STRINGS[97] + STRINGS[124] + STRINGS[196]
				+ STRINGS[125] + STRINGS[36] + STRINGS[196]
				+ STRINGS[202] + STRINGS[61] + STRINGS[180] + STRINGS[196]
			;
		}

		if (tabIndexes.containsKey(STRINGS[64])
				&& tabs.getSelectedIndex() == tabIndexes.get(STRINGS[64]))  {

			statusText += STRINGS[30] + STRINGS[102] + STRINGS[196]
				+ STRINGS[160] + STRINGS[185] + STRINGS[102] + STRINGS[196]
				+ STRINGS[50] + STRINGS[92] + STRINGS[203] + STRINGS[196]
				+ STRINGS[190] + STRINGS[34] + STRINGS[196]
			;
		}

		if (tabIndexes.containsKey(STRINGS[14])
				&& tabs.getSelectedIndex() == tabIndexes.get(STRINGS[14]))  {

			statusText += STRINGS[145] + STRINGS[199] + STRINGS[196]
				+ STRINGS[170] + STRINGS[163] + STRINGS[196]
			;
		}

		if (tabIndexes.containsKey(STRINGS[159])
				&& tabs.getSelectedIndex() == tabIndexes.get(STRINGS[159]))  {

			statusText += STRINGS[16] + STRINGS[67] + STRINGS[196]
				+ STRINGS[176] + STRINGS[123] + STRINGS[196]
			;
		}

		if (tabIndexes.containsKey(STRINGS[62])
				&& tabs.getSelectedIndex() == tabIndexes.get(STRINGS[62]))  {

			statusText += STRINGS[88] + STRINGS[186] + STRINGS[196]
			;
		}

		if (tabIndexes.containsKey(STRINGS[60])
				&& tabs.getSelectedIndex() == tabIndexes.get(STRINGS[60]))  {

			statusText += STRINGS[72] + STRINGS[81] + STRINGS[196]
				+ STRINGS[122] + STRINGS[183] + STRINGS[196]
				+ STRINGS[76] + STRINGS[157] + STRINGS[196]
			;
		}

		if (tabIndexes.containsKey(STRINGS[168])
				&& tabs.getSelectedIndex() == tabIndexes.get(STRINGS[168]))  {

			statusText += STRINGS[24] + STRINGS[115] + STRINGS[196]
				+ STRINGS[32] + STRINGS[116] + STRINGS[196]
				+ STRINGS[100] + STRINGS[55] + STRINGS[196]
			;
		}

		if (tabIndexes.containsKey(STRINGS[35])
				&& tabs.getSelectedIndex() == tabIndexes.get(STRINGS[35]))  {

			statusText += STRINGS[204] + STRINGS[205] + STRINGS[196]
				+ STRINGS[21] + STRINGS[103] + STRINGS[196]
				+ STRINGS[77] + STRINGS[178] + STRINGS[196]
				+ STRINGS[114] + STRINGS[192] + STRINGS[196]
				+ STRINGS[22] + STRINGS[46] + STRINGS[196]
			;
		}

		if (tabIndexes.containsKey(STRINGS[80])
				&& tabs.getSelectedIndex() == tabIndexes.get(STRINGS[80]))  {

			statusText += STRINGS[104] + STRINGS[101] + STRINGS[196]
			;
		}

		if (tabIndexes.containsKey(STRINGS[166])
				&& tabs.getSelectedIndex() == tabIndexes.get(STRINGS[166]))  {

			statusText += STRINGS[41] + STRINGS[71] + STRINGS[196]
			;
		}

		// The footer is appended whatever tab is selected.
		statusText += STRINGS[51] + STRINGS[18];
		return statusText;
	}

	/**
	 * Builds the main toolbar.
	 * @return Main toolbar
	 */
	private JToolBar buildToolBar() {
		// Adds the buttons left to right in a fixed order, each gated by an access check.
		// hasFullAccess covers new, save, set, set-book and new-book; not being restricted covers
		// import, template and new-budget; archive access covers the two swipe buttons; tool,
		// budget-set and view-source are always added. Every action receives this window, and pq
		// is the same reference.
		JToolBar toolbar = new JToolBar(SwingConstants.HORIZONTAL);
		toolbar.setFloatable(false);

		{
			MainWindow pq = this;

			String alwaysOnTopTooltip = STRINGS[121];
			String alwaysOnTopIconName = STRINGS[78];
			String alwaysOnTopIconPressedName = STRINGS[44];
			String alwaysOnTopIconHoverName = STRINGS[126];
			String alwaysOnTopIconSelectedName = STRINGS[138];
			// The variable is reassigned before each button, so every button gets its own Messages
			// object.
			Messages tooltipStatusText = new Messages(STRINGS[201]);

			alwaysOnTopBox = ButtonFactory.radioButton(
					null
					,alwaysOnTopIconName, alwaysOnTopIconPressedName, alwaysOnTopIconHoverName, alwaysOnTopIconSelectedName
					,alwaysOnTopTooltip
					,null
					,new AlwaysOnTopAction(this, "", pq)
					,tooltipStatusText
					,32
				);


			// Starts out matching the frame's current always-on-top state; this runs during
			// construction, before the frame is shown.
			alwaysOnTopBox.setSelected(pq.isAlwaysOnTop());
			toolbar.add(alwaysOnTopBox);

			// A disabled button with empty labels and no listener or status text, placed right
			// after the radio button.
			JButton button = ButtonFactory.button(Messages.NONE, "", "", "", "", "", "", null, null, 32);
			button.setEnabled(false);

			toolbar.add(button);

			if (LevelChecker.hasFullAccess()) {

				// The button text is the short label of one key, and its help text is the prefix
				// looked up under a second key.
				String newButtonText = lookupShortLabel(STRINGS[141]);
				String newShortLabel = lookupLabelPrefix(STRINGS[191]);

				tooltipStatusText = new Messages(STRINGS[53]);

				NewAction newBtnListener = new NewAction(this, "", pq);

				// ButtonFactory.button receives the same text for its four state arguments, then
				// the help text, the listener, the status messages and size 32.
				toolbar.add(ButtonFactory.button(Messages.NONE, newButtonText, newButtonText, newButtonText, newButtonText, newShortLabel, null, newBtnListener, tooltipStatusText, 32));
			}

			if (!(LevelChecker.isRestricted())) {

				String loadButtonText = lookupShortLabel(STRINGS[27]);
				String loadHelpText = lookupLabelPrefix(STRINGS[57]);

				tooltipStatusText = new Messages(STRINGS[194]);
				ImportAction accSrc = new ImportAction(this, "", pq);

				toolbar.add(ButtonFactory.button(Messages.NONE, loadButtonText, loadButtonText, loadButtonText, loadButtonText, loadHelpText, null, accSrc, tooltipStatusText, 32));
			}

			if (LevelChecker.hasFullAccess()) {

				String saveButtonText = lookupShortLabel(STRINGS[49]);
				String saveHelpText = lookupLabelPrefix(STRINGS[42]);

				tooltipStatusText = new Messages(STRINGS[132]);
				ExportAction imagesSaveBtnListener = new ExportAction(this, "", pq);

				toolbar.add(ButtonFactory.button(Messages.NONE, saveButtonText, saveButtonText, saveButtonText, saveButtonText, saveHelpText, null, imagesSaveBtnListener, tooltipStatusText, 32));
			}

			if (LevelChecker.hasFullAccess()) {

				String setButtonText = lookupShortLabel(STRINGS[135]);
				String setHelpText = lookupLabelPrefix(STRINGS[1]);

				tooltipStatusText = new Messages(STRINGS[156]);
				SetAction setButtonListener = new SetAction(this, "", pq);

				toolbar.add(ButtonFactory.button(Messages.NONE, setButtonText, setButtonText, setButtonText, setButtonText, setHelpText, null, setButtonListener, tooltipStatusText, 32));
			}


			if (!(LevelChecker.isRestricted())) {

				String templateButtonText = lookupShortLabel(STRINGS[91]);
				String templateHelpText = lookupLabelPrefix(STRINGS[28]);

				tooltipStatusText = new Messages(STRINGS[153]);
				NewAccountFromTemplateAction newAccButtonListener2 = new NewAccountFromTemplateAction(this, "", pq);

				toolbar.add(ButtonFactory.button(Messages.NONE, templateButtonText, templateButtonText, templateButtonText, templateButtonText, templateHelpText, null, newAccButtonListener2, tooltipStatusText, 32));
			}


			if (LevelChecker.hasFullAccess()) {

				String setBookText = lookupShortLabel(STRINGS[152]);
				String setBookHelpText = lookupLabelPrefix(STRINGS[152]);

				tooltipStatusText = new Messages(STRINGS[96]);
				SetBookAction setBook2 = new SetBookAction(this, "");

				toolbar.add(ButtonFactory.button(Messages.NONE, setBookText, setBookText, setBookText, setBookText, setBookHelpText, null, setBook2, tooltipStatusText, 32));


				String newBookText = lookupShortLabel(STRINGS[154]);
				String newBookHelpText = lookupLabelPrefix(STRINGS[29]);

				tooltipStatusText = new Messages(STRINGS[45]);
				NewBookAction newBookListener = new NewBookAction(this, "", pq);

				toolbar.add(ButtonFactory.button(Messages.NONE, newBookText, newBookText, newBookText, newBookText, newBookHelpText, null, newBookListener, tooltipStatusText, 32));
			}

			if (LevelChecker.hasArchiveAccess()) {

				String setSwipeText = lookupShortLabel(STRINGS[29]);
				String setSwipeHelpText = lookupLabelPrefix(STRINGS[29]);

				tooltipStatusText = new Messages(STRINGS[108]);
				SetSwipeAction setOne = new SetSwipeAction(this, "", pq);

				toolbar.add(ButtonFactory.button(Messages.NONE, setSwipeText, setSwipeText, setSwipeText, setSwipeText, setSwipeHelpText, null, setOne, tooltipStatusText, 32));

				String newSwipeText = lookupShortLabel(STRINGS[29]);
				String newSwipeHelpText = lookupLabelPrefix(STRINGS[29]);

				tooltipStatusText = new Messages(STRINGS[33]);
				NewSwipeAction newSwipeButtonListener = new NewSwipeAction(this, "", pq);

				toolbar.add(ButtonFactory.button(Messages.NONE, newSwipeText, newSwipeText, newSwipeText, newSwipeText, newSwipeHelpText, null, newSwipeButtonListener, tooltipStatusText, 32));
			}


			String toolButtonText = lookupShortLabel(STRINGS[17]);
			String toolHelpText = lookupLabelPrefix(STRINGS[79]);

			tooltipStatusText = new Messages(STRINGS[39]);
			ToolbarAction toolListener = new ToolbarAction(this, "");

			toolbar.add(ButtonFactory.button(Messages.NONE, toolButtonText, toolButtonText, toolButtonText, toolButtonText, toolHelpText, null, toolListener, tooltipStatusText, 32));


			String budgetSetText = lookupShortLabel(STRINGS[0]);
			String budgetSetHelpText = lookupLabelPrefix(STRINGS[130]);

			tooltipStatusText = new Messages(STRINGS[148]);
			BudgetSetAction budSetButtonListener = new BudgetSetAction(this, "");

			toolbar.add(ButtonFactory.button(Messages.NONE, budgetSetText, budgetSetText, budgetSetText, budgetSetText, budgetSetHelpText, null, budSetButtonListener, tooltipStatusText, 32));



			if (!(LevelChecker.isRestricted())) {

				String newBudgetText = lookupShortLabel(STRINGS[58]);
				String newBudgetHelpText = lookupLabelPrefix(STRINGS[110]);

				tooltipStatusText = new Messages(STRINGS[129]);
				NewBudgetAction newBudButtonListener = new NewBudgetAction(this, "", pq);

				toolbar.add(ButtonFactory.button(Messages.NONE, newBudgetText, newBudgetText, newBudgetText, newBudgetText, newBudgetHelpText, null, newBudButtonListener, tooltipStatusText, 32));
			}

			String viewSourceText = lookupShortLabel(STRINGS[193]);
			String viewSourceHelpText = lookupLabelPrefix(STRINGS[193]);

			tooltipStatusText = new Messages(STRINGS[127]);
			ViewSourceAction fileViewer = new ViewSourceAction(this, "");

			toolbar.add(ButtonFactory.button(Messages.NONE, viewSourceText, viewSourceText, viewSourceText, viewSourceText, viewSourceHelpText, null, fileViewer, tooltipStatusText, 32));
		}
		return toolbar;
	}

	private static JButton makeButton(String buttonLabel, String toolTip, ActionListener listener) {
		final JButton button = new JButton(buttonLabel);
		button.setToolTipText(toolTip);
		button.addActionListener(listener);

		return button;
	}

	/**
	 * Selects the date through the controller and returns its answer unchanged. The view then
	 * refreshes from CalendarPanel's static view fields; before mainPanel exists, that refresh is
	 * skipped.
	 */
	boolean refreshFor(String dateForm) {
		boolean b = controller.selectDate(dateForm);

		if ((mainPanel != null))  {
			controller.refreshView(
					CalendarPanel.viewYear
					, CalendarPanel.viewMonth
					, CalendarPanel.viewDay
					, CalendarPanel.viewHour
					, CalendarPanel.viewMinute
					, CalendarPanel.viewSecond
					);
		}
		return b;
	}

	/**
	 * Reads the document's data file into the controller.
	 *
	 * @return true if the file was read, false if it is missing or could not be read
	 */
	public boolean loadDocument(
			@NonNull 
			Document4 cfg) {

		// The data file lives in the document's folder under a fixed name from the string table. A
		// missing file is logged at debug level and returns false, leaving loaded unchanged.
		Path importedFile = Paths.get(cfg.folder(), STRINGS[119]);

		File importedFile0 = importedFile.toFile();

		if (!(importedFile0 .exists())) {

			Log.logger
				.debug(STRINGS[20] + importedFile0.getAbsolutePath());
			return false;
		}

		// Try-with-resources closes the stream on every path, including exceptions thrown by
		// controller.load, which are logged as errors and return false.
		try (FileInputStream zipPackageStream = new FileInputStream(importedFile.toFile())) {
			BinaryReader zStream = new BinaryReader(zipPackageStream);
			// Reading and refreshing happen only once the calendar panel exists. Otherwise the
			// method still returns true without reading anything, and loaded is unchanged.
			if (mainPanel != null)  {

				DebugLog debugLog = DebugLog.getInstance();
				debugLog.debug(debugLog.format(new Object[] { STRINGS[75] }));
				// loaded takes whatever controller.load reports, while the method's own result
				// only says that no exception occurred.
				loaded = controller.load(zStream, null, cfg.loadMode());

				controller.refreshView(CalendarPanel.viewYear, CalendarPanel.viewMonth, CalendarPanel.viewDay, CalendarPanel.viewHour, CalendarPanel.viewMinute, CalendarPanel.viewSecond);
			}
		} catch (Exception e) {
			Log.logger
				.error(STRINGS[188] + Log.stackTrace(e));
			return false;
		}
		return true;
	}


	/**
	 * Copies the controller's current date and time into the calendar panel, then resizes it to
	 * its required height. The month is passed as Calendar reports it, counting from 0 for
	 * January. Unlike onCalendarRefresh, there is no fallback if currentCalendar returns null.
	 */
	@Override
	public void onCalendarTick(EventContext n) {

		Calendar cal = controller.currentCalendar();
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);


		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int date = cal.get(Calendar.DATE);

		mainPanel
		.calendar()
		.set(year, month, date, hour, minute, second);

		// The height is taken after the calendar is set, so it matches the new date.
		int sizeRequiredHeight_CalendarPanel = mainPanel.requiredHeight();
		Dimension desiredSize = new Dimension(getWidth(), sizeRequiredHeight_CalendarPanel);

		scrollPane.getVerticalScrollBar().setUnitIncrement(scrollIncrement);

		mainPanel.setPreferredSize(desiredSize);
		// revalidate after setPreferredSize makes the scroll pane lay out again, so its scroll
		// range follows the new height.
		mainPanel.revalidate();
	}

	/**
	 * This callback and the other shot, node and file callbacks below are empty, so those events
	 * have no effect on the window.
	 */
	@Override
	public void onShotStarted(EventContext n) {
	}

	@Override
	public void onShotStopped(EventContext n) {
	}

	@Override
	public void onShotResumed(EventContext n) {
	}

	@Override
	public void onShotAdded(EventContext n) {
	}

	@Override
	public void onShotRemoved(EventContext n) {
	}

	@Override
	public void onShotQueued(EventContext n) {
	}

	@Override
	public void onShotCancelled(EventContext n) {
	}

	/**
	 * Does the same work as onCalendarTick, but falls back to the system's current time when the
	 * controller has no calendar, so a refresh before any data is loaded still shows the present.
	 */
	@Override
	public void onCalendarRefresh(EventContext n) {

		  Calendar cal = controller.currentCalendar();
		  if ((cal == null)) {
			  cal = Calendar.getInstance();
		  }
		  int hour = cal.get(Calendar.HOUR_OF_DAY);
		  int minute = cal.get(Calendar.MINUTE);
		  int second = cal.get(Calendar.SECOND);

		  int year = cal.get(Calendar.YEAR);
		  int month = cal.get(Calendar.MONTH);
		  int date = cal.get(Calendar.DATE);

		  mainPanel
		  .calendar()
		  .set(year, month, date, hour, minute, second);

		  int sizeRequiredHeight_CalendarPanel = mainPanel.requiredHeight();
		  Dimension desiredSize = new Dimension(getWidth(), sizeRequiredHeight_CalendarPanel);

		  scrollPane.getVerticalScrollBar().setUnitIncrement(scrollIncrement);

		  mainPanel.setPreferredSize(desiredSize);
		  mainPanel.revalidate();
	}

	@Override
	public void onShotSelected(EventContext n) {
	}

	@Override
	public void onShotDeselected(EventContext n) {
	}

	@Override
	public void onShotRenamed(EventContext n) {
	}

	@Override
	public void onShotUpdated(EventContext n) {
	}

	@Override
	public void onShotSaved(EventContext n) {
	}

	@Override
	public void onShotLoaded(EventContext n) {
	}

	@Override
	public void onShotMoved(EventContext n) {
	}

	@Override
	public void onShotPaused(EventContext n) {
	}

	@Override
	public void onShotCleared(EventContext n) {
	}

	@Override
	public void onShotLocked(EventContext n) {
	}

	@Override
	public void onShotUnlocked(EventContext n) {
	}

	@Override
	public void onShotHidden(EventContext n) {
	}

	@Override
	public void onShotShown(EventContext n) {
	}

	@Override
	public void onShotExpired(EventContext n) {
	}

	@Override
	public void onNodeOpened(NodeEvent n) {
	}

	@Override
	public void onNodeClosed(NodeEvent n) {
	}

	@Override
	public void onFileLoadRequest(SelectionEvent n) {
	}

	@Override
	public void onFileSaveRequest(FileEvent n) {
	}

	@Override
	public void onSelectionChanged(SelectionEvent n) {

		// The selected document is read from the event's properties under a fixed key; an event
		// without one is ignored.
		Document4 u = (Document4) n.properties().lookup(STRINGS[177]);
		if (u == null) {
			return ;
		}

		// loadDocument's result is discarded, so a failed load shows up only in the log.
		loadDocument(u);
	}

	@Override
	public void onSelectionCleared(SelectionEvent n) {
	}

	/**
	 * Routes an event into the Context2 singleton and does nothing when there is no context.
	 * ChangeEvent2 is checked first and is selected as a FieldEvent even when there is no target;
	 * the change is applied, with a null third argument, only once a target exists. A Model is
	 * applied to the target if there is one. Any other Document2 is ignored.
	 */
	public static void dispatchEvent(Document2 e) {

		Context2 c = Context2.getInstance();

		if (((c == null))) {
			return;
		}

		if ((e instanceof ChangeEvent2)) {

			{
				c.select((FieldEvent) e);
			}
			{

				if ((c.target() == null)) {
					return;
				}

				c.applyChange((ChangeEvent2) e
						, c.target()
						, null);
			}
		} else if ((e instanceof Model)) {

			{
				if ((c.target() == null)) {
					return;
				}
				c.applyModel((Model) e, c.target());
			}
		}
	}
}
