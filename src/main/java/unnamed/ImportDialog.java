/*
 * Builds a modal Swing dialog that shows the import path read-only, filter controls, the table
 * model supplied by the App2 context and a label summarising counts of new, outdated and deleted
 * rows. Every filter control, and every change event from the context, runs applyFilters, which
 * passes the current choices to the model, refreshes it and then rebuilds the status label. The
 * updating flag is state shared by these paths and keeps a filtering pass from starting inside
 * another one. applyPath writes the chosen path and load flags into StringTable.importState. All
 * text, layout constraints and icon keys are read from a string table that is built once when the
 * class loads.
 */
package unnamed;

import annotations.NonNull;

import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends JDialog implements ChangeObserver, KeyHandler {
	private static final long serialVersionUID = 2627537664082565699L;
	@NonNull
	public final App2 context;
	/**
	 * Set while applyFilters or loadIfExists is running; applyFilters returns at once if it is
	 * already true.
	 */
	boolean updating = false;
	private JPanel pathPanel;
	private JPanel filterPanel;
	private JPanel extraPanel;
	private JTextField pathField;
	private JLabel iconLabel;
	private JCheckBox filteredBox;
	private JCheckBox ignoredBox;
	private JCheckBox nameFilterBox;
	private JLabel statusLabel;
	private JTextField nameField;
	private JRadioButton containsRadio;
	private JRadioButton startsWithRadio;
	private JToggleButton collapseToggle;

	/**
	 * Registers the dialog as an observer with the context before any control exists, so the
	 * dialog is on the context's observer list from the start. Any exception while building the
	 * controls is logged and swallowed. The dialog is still positioned over the main frame
	 * afterwards.
	 */
	public ImportDialog(@NonNull App2 app) {
		super(app.getMainFrame(), Messages.get(strings[43]), true);
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.context = Objects.requireNonNull(app);
		this.context.register(this);
		this.addWindowListener(new WindowCloser2(this));
		this.addComponentListener(new ResizeListener(this));
		try {
			this.addWindowListener(new WindowActivator(this));
			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// Escape goes through closeDialog rather than plain dispose, so the model is saved
			// before the window closes.
			this.rootPane.registerKeyboardAction(event -> closeDialog(),
				stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			this.setSize(883, 486);
			JPanel p2 = new JPanel();
			ButtonGroup buttonGroup = new ButtonGroup();
			this.getContentPane().setLayout(
				new MigLayout(strings[54], strings[22], strings[62]));
			p2.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(p2, strings[45]);
			p2.setLayout(
				new MigLayout(strings[1], strings[62], strings[61]));
			this.pathPanel = new JPanel();
			p2.add(pathPanel, strings[13]);
			pathPanel.setLayout(new MigLayout("", strings[26], strings[21]));
			iconLabel = new JLabel("");
			iconLabel.setIcon(IconLoader.load(strings[18], strings[42], 12));
			pathPanel.add(iconLabel, strings[60]);
			this.pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);
			pathPanel.add(pathField, strings[51]);
			JButton chooserButton = new JButton("");
			// Runs the registry action at position 1 each time the button is pressed.
			chooserButton.addActionListener(event -> context.getRegistry().getActions().select(1).apply());
			chooserButton.setIcon(IconLoader.load(strings[0], strings[4], 12));
			pathPanel.add(chooserButton, strings[48]);
			this.filterPanel = new JPanel();
			p2.add(filterPanel, strings[2]);
			filterPanel.setLayout(new MigLayout(strings[1], strings[55], strings[19]));
			JPanel panel_1 = new JPanel();
			panel_1.setLayout(new MigLayout(strings[36], strings[14],
				strings[56]));
			panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			filterPanel.add(panel_1, strings[52]);
			this.nameFilterBox = new JCheckBox(Messages2.get(strings[58]));
			nameFilterBox.setToolTipText(Messages.get(strings[27]));
			panel_1.add(nameFilterBox, strings[35]);
			// The listener reads nameField and the radio buttons only when it is clicked, so it is
			// safe to create them on the following lines.
			nameFilterBox.addActionListener(event -> {
				nameField.setEnabled(nameFilterBox.isSelected());
				containsRadio.setEnabled(nameFilterBox.isSelected());
				startsWithRadio.setEnabled(nameFilterBox.isSelected());
				applyFilters();
			});
			this.nameField = new JTextField();
			nameField.setHorizontalAlignment(SwingConstants.LEFT);
			nameField.setEnabled(false);
			nameField.getDocument().addDocumentListener(new DocumentWatcher(this));
			this.containsRadio = new JRadioButton(Messages.get(strings[25]));
			containsRadio
				.setToolTipText(Messages.get(strings[5]));
			containsRadio.setSelected(true);
			containsRadio.addActionListener(event -> applyFilters());
			buttonGroup.add(containsRadio);
			panel_1.add(containsRadio, strings[46]);
			this.startsWithRadio = new JRadioButton(Messages2.get(strings[53]));
			startsWithRadio
				.setToolTipText(Messages.get(strings[20]));
			startsWithRadio.addActionListener(event -> applyFilters());
			buttonGroup.add(startsWithRadio);
			panel_1.add(startsWithRadio, strings[44]);
			panel_1.add(nameField, strings[10]);
			this.filteredBox = new JCheckBox(Messages2.get(strings[8]));
			filteredBox.setToolTipText(Messages.get(strings[41]));
			filterPanel.add(filteredBox, strings[33]);
			filteredBox.addActionListener(event -> applyFilters());
			filteredBox.setSelected(false);
			this.ignoredBox = new JCheckBox(Messages2.get(strings[38]));
			ignoredBox.setToolTipText(Messages.get(strings[11]));
			filterPanel.add(ignoredBox, strings[3]);
			ignoredBox.addActionListener(event -> applyFilters());
			ignoredBox.setSelected(true);
			JPanel panel2 = new JPanel();
			panel2.setBounds(0, 115, 584, 326);
			p2.add(panel2, strings[57]);
			panel2.setLayout(new MigLayout(strings[1], strings[62],
					strings[39]));
			JPanel panel3 = new JPanel();
			panel3.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel2.add(panel3, strings[15]);
			panel3.setLayout(new MigLayout(strings[1], strings[47], strings[62]));
			JButton refreshButton = new JButton("");
			refreshButton.setIcon(IconLoader.load(strings[0], strings[49], 16));
			// Refresh calls setLoading(false), so the model is asked to load without the renew
			// flag.
			refreshButton.addActionListener(event  -> setLoading(false));
			refreshButton.setToolTipText(strings[6]);
			panel3.add(refreshButton, strings[30]);
			this.statusLabel = new JLabel(Messages2.get(strings[28]));
			panel3.add(statusLabel, strings[23]);
			JScrollPane scrollPane = new JScrollPane();
			panel2.add(scrollPane, strings[30]);
			StringTable model = getModel();
			JTable table = model.table;
			scrollPane.setViewportView(table);
			model.addColumn(TableColumns.idColumn.index());
			model.addColumn(TableColumns.chargeColumn.index());
			model.addColumn(TableColumns.projectNameColumn.index());
			model.addColumn(TableColumns.projectIdColumn.index());
			model.addColumn(TableColumns.originUserColumn.index());
			model.addColumn(TableColumns.importedIdColumn.index());
			model.addColumn(TableColumns.filteredColumn.index());
			model.addColumn(TableColumns.ignoredColumn.index());
			// These width settings address columns by their TableColumns index, so the indices
			// must match the model's column order.
			table.getColumnModel().getColumn(TableColumns.selectionColumn.index()).setMaxWidth(25);
			table.getColumnModel().getColumn(TableColumns.stateColumn.index()).setPreferredWidth(90);
			table.getColumnModel().getColumn(TableColumns.fileNameColumn.index()).setPreferredWidth(130);
			table.getColumnModel().getColumn(TableColumns.nameColumn.index()).setPreferredWidth(130);
			table.getColumnModel().getColumn(TableColumns.originColumn.index()).setPreferredWidth(100);
			table.getColumnModel().getColumn(TableColumns.dateColumn.index()).setPreferredWidth(120);
			table.setAutoCreateRowSorter(true);
			JPanel collapsePanel = new JPanel();
			panel2.add(collapsePanel, strings[16]);
			collapsePanel.setLayout(new MigLayout(strings[1], strings[29], strings[62]));
			this.collapseToggle = new JToggleButton("");
			collapseToggle.setIcon(IconLoader.load(strings[0], strings[31], 16));
			collapseToggle
				.setSelectedIcon(IconLoader.load(strings[0], strings[24], 16));
			collapseToggle.setFocusPainted(false);
			collapseToggle.addActionListener(event -> toggleCollapsed());
			collapsePanel.add(collapseToggle, strings[30]);
			// Brings the name field and both radios in line with the checkbox's starting state
			// (cleared), which leaves them disabled.
			nameField.setEnabled(nameFilterBox.isSelected());
			containsRadio.setEnabled(nameFilterBox.isSelected());
			startsWithRadio.setEnabled(nameFilterBox.isSelected());
			// loadIfExists must run after filteredBox exists, because applyPath reads that box's
			// selection.
			this.loadIfExists();
			this.updateStatus();
			this.applyFilters();
		} catch (Exception ex) {
			Log.logger.error(Log.describe(ex));
		}
		this.setLocationRelativeTo(app.getMainFrame());
	}

	public AppRegistry getSettings() {
		return this.context.getRegistry().getSettings();
	}

	/**
	 * Fetched from the context on every call rather than stored in a field.
	 */
	public final StringTable getModel() {
		return this.context.getTable();
	}

	@Override
	public void doLayout() {
		// Revalidates the table before the dialog lays itself out, so the table's size follows the
		// dialog's new size.
		this.getModel().table.revalidate();
		super.doLayout();
	}

	/**
	 * Hides or shows the path, filter and optional extra panels and changes only the dialog's
	 * height. Heights are read after the visibility change, so the amount subtracted on collapse
	 * is added back on expand only if the panels keep the same height.
	 */
	private void toggleCollapsed() {
		if (collapseToggle.isSelected()) {
			pathPanel.setVisible(false);
			this.filterPanel.setVisible(false);
			if (extraPanel != null) {
				this.extraPanel.setVisible(false);
			}
			this.setSize(this.getWidth(), this.getHeight()
					- (this.pathPanel.getHeight() + this.filterPanel.getHeight() + this.filterPanel.getHeight()));
		} else {
			pathPanel.setVisible(true);
			this.filterPanel.setVisible(true);
			if (extraPanel != null) {
				this.extraPanel.setVisible(true);
			}
			this.setSize(this.getWidth(), this.getHeight()
					+ (this.pathPanel.getHeight() + this.filterPanel.getHeight() + this.filterPanel.getHeight()));
		}
	}

	/**
	 * Turns the checkbox and name field states into arguments for model.applyFilter. It then
	 * refreshes the model and updates the status text.
	 */
	final void applyFilters() {
		if (updating) {
			return;
		}
		updating = true;
		String mask = "";
		// The project root string is used as the mask only when at least one of the two boxes is
		// cleared.
		if (!filteredBox.isSelected() || !ignoredBox.isSelected()) {
			mask = getSettings().getProjectRoot().toString();
		}
		// With exactly one of the two boxes selected, that box is disabled. For example, filtered
		// on and ignored off gives ignored enabled (true) and filtered disabled (false || false).
		// With both on or both off, both stay enabled.
		this.ignoredBox.setEnabled(this.filteredBox.isSelected() || !this.ignoredBox.isSelected());
		this.filteredBox.setEnabled(!this.filteredBox.isSelected() || this.ignoredBox.isSelected());
		StringTable model = getModel();
		String filter = "";
		// The third argument depends on the branch. With an active name filter and non-empty text,
		// it is the contains choice. Otherwise it is the ignored box's state, and the filter is
		// left empty.
		if (nameFilterBox.isSelected() && !nameField.getText().isEmpty()) {
			filter = nameField.getText();
			model.applyFilter(mask, filter, containsRadio.isSelected());
		} else {
			model.applyFilter(mask, filter, this.ignoredBox.isSelected());
		}
		model.refresh();
		this.updateStatus();
		updating = false;
	}

	/**
	 * Counts come from the model for the current loaded state and are read by SyncStatus index. A
	 * count of zero adds no text. A count of 1 uses a singular message key and more than 1 a
	 * plural key. For example, 3 new and 1 outdated gives more + strings[17] followed by diff +
	 * strings[7].
	 */
	private void updateStatus() {
		int[] counters = this.getModel().getStatusCounts(StringTable.importState.loaded);
		int more = counters[SyncStatus.NEW.index()];
		int diff = counters[SyncStatus.OUTDATED.index()];
		int min = counters[SyncStatus.DELETED.index()];
		if (more + diff + min == 0) {
			this.statusLabel.setText(Messages2.get(strings[50]));
		} else {
			String msgPosNew = "";
			String msgPosOld = "";
			String msgNegDel = "";
			if (more > 0) {
				msgPosNew = more > 1
					? more + Messages2.get(strings[17])
					: more + Messages2.get(strings[9]);
			}
			if (diff > 0) {
				msgPosOld = diff > 1 ? diff + Messages2.get(strings[40])
					: diff + Messages2.get(strings[7]);
			}
			if (min > 0) {
				msgNegDel = min > 1 ? min + Messages2.get(strings[34])
					: min + Messages2.get(strings[37]);
			}
			String msg = (msgPosNew + msgPosOld + msgNegDel);
			// Cuts the last two characters from the joined pieces. At least one count is positive
			// on this branch, so at least one piece is present.
			msg = msg.substring(0, msg.length() - 2);
			this.statusLabel.setText(msg);
		}
	}

	private void setLoading(boolean renew) {
		getModel().setLoading(renew);
	}

	/**
	 * Sets updating around the load so that filtering calls triggered during it return early. A
	 * missing path is only logged as a warning, and the path field stays empty.
	 */
	final void loadIfExists() {
		updating = true;
		if (getSettings().getImportPath().toFile().exists()) {
			applyPath();
		} else {
			Log.logger.warn(strings[32] + getSettings().getImportPath());
		}
		updating = false;
	}

	/**
	 * Publishes the path to StringTable.importState and marks it as loaded. The filtered flag is
	 * stored as the inverse of filteredBox's selection.
	 */
	private void applyPath() {
		Path chosen = getSettings().getImportPath();
		StringTable.importState.path = chosen;
		this.pathField.setText(chosen.toString());
		this.pathField.setToolTipText(chosen.toString());
		Log.logger.info(strings[59] + getSettings().getImportPath());
		StringTable.importState.loaded = true;
		StringTable.importState.filtered = !this.filteredBox.isSelected();
	}

	/**
	 * Saves the model before disposing, so closing with Escape or through this method keeps the
	 * current table state.
	 */
	public void closeDialog() {
		this.getModel().save();
		this.dispose();
	}

	/**
	 * Logs a message at error level each time it is called, then hands back the model's import
	 * future without waiting on it.
	 */
	public CompletableFuture<Boolean> commitAsync() {
		Log.logger.error(strings[12]);
		return context.getTable().startImport();
	}

	@Override
	public void dispose() {
		this.context.unregister(this);
		super.dispose();
	}

	@Override
	public void onChange(DataEvent event) {
		this.applyFilters();
		this.getModel().refreshView();
	}

	@Deprecated
	public void handleItems(List<Model> items) {
		// Imports the items one at a time in list order, passing this dialog, the settings and the
		// context to each call.
		for (Model item: items) {
			ItemImporter.importItem(this, item, getSettings(), this.context);
		}
	}

	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		// Returns true for every key event without looking at it.
		return true;
	}

	/**
	 * Because the dialog is modal, setVisible(true) blocks the caller until the dialog is closed.
	 */
	public static void show(App2 app) {
		new ImportDialog(app).setVisible(true);
	}

	private static final String[] strings;

	// Decodes the string table from two encoded blocks of length-prefixed chunks.
	static {
		// Holds 63 entries, which are filled in the order the chunks are decoded.
		String[] decoded = new String[63];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		int chunkLength = 16;
		// Starts at -1 because it is incremented before the first read, so the first chunk begins
		// at offset 0.
		int position = -1;
		int key = 29;
		boolean secondBlock = false;
		while (position + 1 < dataLength) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				// Positions 0 and 6 of each 7-position cycle share mask 51. Each character is
				// XORed with key ^ mask, and key changes from 29 to 1 for the second block.
				switch (index % 7) {
				case 0:
					mask = 51;
					break;
				case 1:
					mask = 118;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 84;
					break;
				case 4:
					mask = 86;
					break;
				case 5:
					mask = 73;
					break;
				default:
					mask = 51;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			} while (++index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			// The character right after a chunk gives the length of the next chunk. When the first
			// block runs out, decoding switches to the second block with a starting length of 24.
			if (position < dataLength) {
				chunkLength = data.charAt(position);
			} else if (!secondBlock) {
				secondBlock = true;
				data = "";
				dataLength = "".length();
				chunkLength = 24;
				position = -1;
				key = 1;
			} else {
				break;
			}
		}
		strings = decoded;
	}

}
