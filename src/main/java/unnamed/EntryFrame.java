/*
 * Builds a Swing window for viewing a GanttTask's constraint entries and adding new ones to it.
 * The constructor pulls the controller and context from the given MainWindow, creates two date
 * pickers and lays out three empty titled sections plus a button bar; buildUi must then be called
 * to fill them. The add button reads the amount, the checkbox and both picker dates, builds a
 * LedgerEntry, appends it to the task's constraint list and mirrors it as a row in the table
 * model. Every label, layout constraint and date pattern comes from the static strings array,
 * which is filled once in the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as a KeyHandler that accepts every key and as a MouseListener whose callbacks do nothing.
 */
public class EntryFrame extends JFrame implements KeyHandler, MouseListener {
 private JPanel contentPanel;
 private JTextField nameField;
 protected JTable table;
 protected AppController store = null;
 protected Context2 context = null;
 protected DefaultTableModel tableModel;
 protected MainWindow appState;
 protected AppState currentPeriod;
 protected GanttTask ledger;
 /**
  * Nothing in this class puts entries here; callers reach the map through getCache.
  */
 protected HashMap<String, GanttTask> cache = new HashMap<>();
 protected JComboBox typeCombo;
 protected JTextField titleField;
 protected DateTimePickerDialog startPicker;
 protected DateTimePickerDialog endPicker;
 protected JTextField amountField;
 /**
  * Created at field initialization, unlike the other panels, so the constructor can set its layout
  * and place it before buildUi runs.
  */
 protected JPanel buttonPanel = new JPanel();
 protected JPanel inputPanel;
 protected JPanel optionsPanel;
 protected JPanel tablePanel;
 protected JScrollPane tableScroll;
 protected JPanel mainPanel;
 private JScrollPane scrollPane;
 protected JCheckBox selectedCheck;
 /**
  * Static and shared by every frame; each constructor reads it once, and whether it is null
  * decides how the pickers start.
  */
 private static String[] stringTable;
 /**
  * Filled once by the static initializer and read only by constant index, so every index used
  * below must be below the 73 slots allocated there.
  */
 private static final String[] strings;

    // Decodes the packed string table: each chunk is prefixed by its length and XOR-masked.
    static {
        // Holds one string per decoded chunk; count is the next free slot.
        String[] decoded = new String[73];
        int count = 0;
        // Clears the shared table, so frames built before any setStringTable call see null.
        setStringTable(null);
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\u001f';
        // Starts at -1 because the loop increments before reading; later the increment steps past
        // the length character that precedes each chunk.
        int offset = -1;
        int key = 107;
        boolean secondPacked = false;
        while (offset + 1 < packedLength) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with the position inside the chunk, so position 8 reuses the
                // mask of position 1, and each char is XORed with key ^ mask (position 0 of the
                // first pass uses 107 ^ 55 = 92).
                switch (index % 7) {
                case 0:
                    mask = 55;
                    break;
                case 1:
                    mask = 105;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 89;
                    break;
                case 4:
                    mask = 103;
                    break;
                case 5:
                    mask = 87;
                    break;
                default:
                    mask = 8;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // After a chunk, offset points at the next chunk's length character; if one exists it
            // becomes the new chunk length.
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            // The flag allows exactly two passes: once the second source is used up the loop ends.
            if (secondPacked) {
                break;
            }
            // Restarts on the second source with its own starting chunk length of 27 and key 29.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u001b';
            offset = -1;
            key = 29;
            secondPacked = true;
        }
        strings = decoded;
    }

    /**
     * Hands AppLauncher2, as a Runnable, to the Swing event dispatch thread rather than running it
     * on the main thread.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new AppLauncher2());
    }

    public AppController getStore() {
        return this.store;
    }

    public void setStore(AppController store) {
        this.store = store;
    }

    /**
     * mainWindow and its controller chain must be non-null or the store lookup throws; ledger may
     * be null, which leaves currentPeriod null so the pickers start without a date. Only the frame
     * shell is built here; buildUi fills it.
     */
    public EntryFrame(String string, MainWindow mainWindow, GanttTask ledger) {
        // Snapshotted before any other step, so a later setStringTable call does not affect this
        // frame.
        String[] stringTableSnapshot = getStringTable();
        this.appState = mainWindow;
        store = this.appState.getController().getAppController();
        context = store.getContext();
        this.ledger = ledger;
        if (this.ledger != null)
            this.currentPeriod = this.ledger.getState();
        setTitle(string);
        setAlwaysOnTop(true);
        setBounds(100, 100, 450, 300);
        contentPanel = new JPanel();
        // Wrapping the content in a scroll pane lets the sections scroll when they exceed the 450
        // by 300 window.
        scrollPane = new JScrollPane(contentPanel);
        setContentPane(scrollPane);
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        contentPanel.setLayout(new MigLayout("", strings[69], strings[21]));
        // A set string table makes the pickers start without a date.
        if (currentPeriod != null && stringTableSnapshot == null) {
            // Both pickers start from the same moment, the time of the current period's calendar.
            this.startPicker = new DateTimePickerDialog(2, currentPeriod.getPeriodCalendar().getTime(),
                    false);
            this.endPicker = new DateTimePickerDialog(2, currentPeriod.getPeriodCalendar().getTime(),
                    false);
        } else {
            this.startPicker = new DateTimePickerDialog(2, false);
            this.endPicker = new DateTimePickerDialog(2, false);
        }
        // Layout: create three sections (input, options, table) using MigLayout
        mainPanel = new JPanel();
        contentPanel.add(mainPanel, strings[0x1E]);
        mainPanel.setLayout(new MigLayout("", strings[69], strings[0x7]));
        // Input section (JLabel + JTextField)
        inputPanel = new JPanel();
        inputPanel.setLayout(new MigLayout("", strings[69], strings[0x7]));
        inputPanel.setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
                strings[0x27], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        mainPanel.add(inputPanel, strings[0x18]);

        // Options section
        optionsPanel = new JPanel();
        optionsPanel.setLayout(new MigLayout("", strings[69], strings[0x7]));
        optionsPanel.setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
                strings[0x10], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        mainPanel.add(optionsPanel, strings[0x9]);

        // Table section
        tablePanel = new JPanel();
        tablePanel.setLayout(new MigLayout("", strings[69], strings[0x7]));
        tablePanel.setBorder(new TitledBorder(
                new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null),
                strings[0x26], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        tableScroll = new JScrollPane();
        tablePanel.add(tableScroll, strings[0x18]);
        mainPanel.add(tablePanel, strings[0x20]);
        buttonPanel.setLayout(new MigLayout("", strings[0x3], strings[0x1]));
        // The same panel is added again in layoutButtons; AWT removes a component from its parent
        // before re-adding it, so that later constraint is the one kept.
        contentPanel.add(buttonPanel, strings[0x47]);

        addWindowFocusListener(new WindowFocusHandler3(this));
        validate();
        // Asks for a repaint within 50 milliseconds.
        repaint(50L);
    }

    /**
     * Must run after the constructor, since it fills panels the constructor created; the button
     * bar is placed last.
     */
    public void buildUi() {
        // Build the sections, then the button bar
        buildComponents();
        layoutButtons();
    }

    protected void buildComponents() {
        buildTitlePanel();
        buildOptionsPanel();
        // Depends on tableScroll from the constructor for the table's viewport.
        buildTable();
    }

    /** Title input panel. */
    protected void buildTitlePanel() {
        JLabel lblNewLabel = new JLabel(strings[0x2E]);
        inputPanel.add(lblNewLabel, strings[0x31]);

        titleField = new JTextField();
        // Prefilled with the task's name, or left empty when no task was given.
        titleField.setText(this.ledger != null ? this.ledger.getName() : "");
        inputPanel.add(this.titleField, strings[0xA]);
        titleField.setColumns(10);
    }

    /** Options, pickers and add button. */
    protected void buildOptionsPanel() {
        JLabel amtLbl = new JLabel(strings[0x22]);
        optionsPanel.add(amtLbl, strings[0xC]);

        amountField = new JTextField();
        amountField.setText("");
        optionsPanel.add(amountField, strings[0xD]);
        amountField.setColumns(10);

        JPanel timingPanel = new JPanel();
        timingPanel.setLayout(new MigLayout("", strings[70], strings[31]));

        JLabel typeLbl = new JLabel(strings[0x24]);
        optionsPanel.add(typeLbl, strings[0x1C]);

        // Starts checked; its state is stored on each new entry as the enabled flag.
        selectedCheck = new JCheckBox(strings[0xE], true);
        optionsPanel.add(selectedCheck, strings[0x1B]);

        // OptionsToggleListener receives both the frame and timingPanel and reacts to each toggle.
        this.selectedCheck.addActionListener(new OptionsToggleListener(this, timingPanel));
        JButton btnNewButton = new JButton(strings[0x13]);
        // The pickers only show themselves here; the chosen dates are read later by the add
        // button.
        btnNewButton.addActionListener(evt -> startPicker.setVisible(true));
        timingPanel.add(btnNewButton, strings[0x41]);
        JButton btnNewButton_1 = new JButton(strings[0xB]);
        btnNewButton_1.addActionListener(evt -> endPicker.setVisible(true));
        timingPanel.add(btnNewButton_1, strings[0x2C]);
        JButton addBtn = new JButton(strings[0x3A]);
        // Requires a non-null ledger and both picker dates set, or a NullPointerException is
        // thrown. The id is one more than the current entry count, so with three entries the new
        // one gets "4"; the amount is stored as raw text, and the created time is the task
        // calendar's milliseconds.
        addBtn.addActionListener(evt -> {
            String amount = amountField.getText();
            boolean enabled = selectedCheck.isSelected();
            Date sd = startPicker.getDate();
            Date ed = endPicker.getDate();
            long lSeries = ed.getTime() - sd.getTime();
            LedgerEntry entry = new LedgerEntry(
                    (ledger.getConstraints().size() + 1) + "",
                    amount, ledger.getCalendar().getTimeInMillis(), enabled, sd.getTime(), ed.getTime());
            ledger.getConstraints().add(entry);
            // Values are added in header order: id, amount, created, start, end.
            tableModel.addRow(new Object[] {
                    entry.getId(),
                    entry.getAmount(),
                    DialogUtils.formatCalendar(entry.getCreated()),
                    DateFormatter.format(new Date(entry.getStart()), strings[0x19]),
                    DateFormatter.format(new Date(entry.getEnd()), strings[0x19]) });

        });
        optionsPanel.add(addBtn, strings[0x33]);
        JSeparator separator = new JSeparator();
        optionsPanel.add(separator, strings[0x43]);
        JSeparator separator_1 = new JSeparator();
        optionsPanel.add(separator_1, strings[0x3D]);
    }

    /** Build and populate the entries table. */
    protected void buildTable() {
        Object[] headers = createHeaders();
        // Passing null data starts the model with no rows, so only loadRows and the add button
        // fill it.
        tableModel = new EntryTableModel(this, null, headers);
        loadRows();
        table = new EntryTable(this, tableModel);
        tableScroll.setViewportView(table);
        bindTableMouse();
    }

    /** Bind mouse listeners for the table. */
    protected void bindTableMouse() {
        table.addMouseListener(new TableMouseHandler(this));
    }

    /** Populate table rows from underlying ledger entries. */
    protected void loadRows() {
        // With no task or an empty constraint list the table stays empty.
        if (ledger != null && ledger.getConstraints().size() > 0) {
            for (Iterator<LedgerEntry> iterator = ledger.getConstraints().iterator(); iterator.hasNext();) {
                LedgerEntry item = iterator.next();
                tableModel.addRow(new Object[] {
                        item.getId(),
                        item.getAmount(),
                        DialogUtils.formatCalendar(item.getCreated()),
                        DateFormatter.format(new Date(item.getStart()), strings[0x2F]),
                        DateFormatter.format(new Date(item.getEnd()), strings[0x19]) });

            }
        }
    }

    /** Create header array used by table model. */
    protected Object[] createHeaders() {
        Object[] headers = new Object[] {
                strings[0x21],
                strings[0x1D],
                strings[0x16],
                strings[0x14],
                strings[0x23] };
        return headers;
    }

    /** Build bottom button panel (modal actions + submit). */
    protected void layoutButtons() {
        // Re-adds the bar already placed by the constructor, which moves it under this new
        // constraint.
        contentPanel.add(buttonPanel, strings[0x8]);
        buildActionButtons();
        buildSubmitButton();
    }

    /** Create the two buttons that hide the frame. */
    protected void buildActionButtons() {
        // Both buttons only hide the frame rather than dispose of it, so reopening it shows the
        // same state and rows.
        final JButton actionB = new JButton(strings[0x1A]);
        actionB.addActionListener(evt -> setVisible(false));
        buttonPanel.add(actionB, strings[0x29]);
        final JButton closeB = new JButton(strings[0x39]);
        closeB.addActionListener(evt -> setVisible(false));
        buttonPanel.add(closeB, strings[0x0]);
    }

    /** Create the submit button via ButtonFactory. */
    private void buildSubmitButton() {
        JButton actionB;
        {
            String tag = strings[0x30];
            String title = tag;
            String url = title;
            String icon = url;
            String action = strings[0x04];
            String disabledIcon = null;
            Messages messages = new Messages(null, buildMessage());
            NoOpEntryFrameAction frameAction = new NoOpEntryFrameAction(this, "");

            actionB = ButtonFactory.createButton(null, tag, title, url, icon, action, disabledIcon, frameAction, messages, 32);
            actionB.setSelected(false);
        }

        buttonPanel.add(actionB, strings[0xF]);

    }

    /**
     * Concatenates fixed entries of the strings table in a fixed order, so each call returns the
     * same text; the group entry is wrapped between entries 0x35 and 5 only when it is non-null.
     */
    public String buildMessage() {
        String groupName = strings[0x2A];
        String msg = strings[0x2D];
        String roleName = msg + strings[72];
        if (groupName != null)
            roleName += strings[0x35] + groupName + strings[5];
        roleName +=
                strings[0x25];
        roleName +=
                strings[0x3F];
        roleName +=
                strings[0x36];
        roleName +=
                strings[0x02];
        roleName +=
                strings[0x11];
        roleName +=
                strings[0x42];
        roleName +=
                strings[0x06];
        roleName +=
                strings[0x17];
        roleName +=
                strings[0x40];
        roleName +=
                strings[0x2B];
        roleName += strings[0x37] + strings[0x17];
        roleName += strings[0x32] + strings[0x38];
        roleName += strings[0x3B] + strings[0x17];

        roleName +=
                strings[0x34];
        roleName +=
                strings[0x12];

        roleName +=
                strings[0x17];
        roleName +=
                strings[0x44];

        roleName +=
                strings[0x3C];
        roleName +=
                strings[0x17];
        roleName +=
                strings[0x28];
        roleName +=
                strings[0x3E];
        return roleName;
    }

    /**
     * Accepts every key event.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
        case KeyEvent.VK_CONTROL:
            break;

        default:
            break;
        }
        return true;
    }

    /**
     * These callbacks do nothing; table clicks are handled by TableMouseHandler, bound in
     * bindTableMouse.
     */
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    /**
     * Delegates to the store set in the constructor or replaced through setStore.
     */
    public List<AppState> getPages() {
        return store.getAppStates();
    }

    public HashMap<String, GanttTask> getCache() {
        return cache;
    }

    /**
     * Static, so it applies to every frame constructed afterwards, but not to frames that already
     * took their snapshot.
     */
    public static void setStringTable(String[] stringTable) {
        EntryFrame.stringTable = stringTable;
    }

    public static String[] getStringTable() {
        return stringTable;
    }

}
