/*
 * Shows a modal dialog where the field options held by a ChangeEvent2 session are listed in a
 * RecordTable, edited, added or removed, and written back only on save. The constructor builds the
 * layout, loads the session's options and table state into the table, and registers the dialog
 * with App2 so data changes refresh the table; dispose removes that registration again. Selection
 * changes drive updateButtons, and the add and remove actions refresh the count label. Save copies
 * rows back into the session by position, then clears the modified flag and refreshes Context2,
 * while cancel or Escape closes without writing and leaves isConfirmed false.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

/**
 * Modal dialog for editing field options in a table.
 */
public class TableEditDialog extends JDialog implements ChangeObserver, KeyHandler {

    private static final long serialVersionUID = 2627537664082565699L;

    /**
     * Holds every visible control; the content pane itself contains only this panel.
     */
    private final JPanel contentPanel = new JPanel();
    private JPanel tablePanel;
    private JLabel titleLabel;
    private JButton addButton;
    private JButton removeButton;
    private JLabel countLabel;
    /**
     * Supplies the options shown, the edit permissions and per-row edit states, and receives the
     * saved rows.
     */
    private ChangeEvent2 session;
    private RecordTable rowTable;
    /**
     * Bound to Escape on the root pane in the constructor, so Escape behaves like the cancel
     * button.
     */
    ActionListener cancelListener = event -> cancel();
    private JButton saveButton;
    private JButton cancelButton;
    private JPanel buttonBar;

    /**
     * Set true only by save and false by cancel; closing the window any other way leaves the
     * initial false.
     */
    private boolean confirmed = false;

    /**
     * Indexed text table used for message keys, layout constraints, icon names and label prefixes;
     * filled once by the static initializer.
     */
    private static final String[] STRINGS;

    static {
        // the texts are stored xor-encoded in two sequences of length-prefixed chunks
        String[] decoded = new String[35];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        int chunkLength = 40;
        int key = 90;
        boolean lastPart = false;
        int pos = -1;
        // Each pass takes chunkLength characters after pos, transforms them and stores the
        // interned result in the next slot; the character just after a chunk gives the next
        // chunk's length, and the second sequence starts with length 7 and key 83.
        while (pos + 1 < packedLength) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles with index modulo 7, so index 8 uses the same mask as index 1.
                switch (index % 7) {
                    case 0:
                        mask = 107;
                        break;
                    case 1:
                        mask = 115;
                        break;
                    case 2:
                        mask = 38;
                        break;
                    case 3:
                        mask = 63;
                        break;
                    case 4:
                        mask = 7;
                        break;
                    case 5:
                        mask = 93;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // A character remains after the chunk, so it is read as the next length prefix.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
            } else if (!lastPart) {
                packed = "";
                packedLength = packed.length();
                chunkLength = 7;
                key = 83;
                pos = -1;
                lastPart = true;
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public static void main(String[] args) {
        // Starts the application on the Swing event dispatch thread.
        EventQueue.invokeLater(new AppStarter2());
    }

    public TableEditDialog(final @NonNull ChangeEvent2 session, final @Nullable2 Window parent) {
        // Application modality blocks input to the other windows of the application while the
        // dialog is open; parent may be null.
        super(parent, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(Messages2.getString(STRINGS[8]));

        // Any exception while building is only logged, leaving the dialog in whatever state
        // construction reached.
        try {
            this.session = session;
            KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
            // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component has focus.
            rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
            setSize(666, 418);
            getContentPane().setLayout(new MigLayout(STRINGS[31], STRINGS[12], STRINGS[29]));
            contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            getContentPane().add(contentPanel, STRINGS[7]);
            contentPanel.setLayout(new MigLayout(STRINGS[18], STRINGS[9], STRINGS[24]));
            {
                titleLabel = new JLabel(Messages2.getString(STRINGS[0]));
                titleLabel.setFont(new Font(STRINGS[34], Font.BOLD, 12));
                contentPanel.add(titleLabel, STRINGS[3]);
            }
            {
                removeButton = new JButton(Messages2.getString(STRINGS[19]));
                removeButton.addActionListener(event -> {
                    // The selected view row is mapped to its model index because the row sorter
                    // may reorder the view.
                    int rowIndex = rowTable.getTable().convertRowIndexToModel(rowTable.getTable().getSelectedRow());
                    // The row is deleted only when the session marks that model row as ENABLED;
                    // otherwise only the count label is refreshed.
                    if (session.getEditState(rowIndex) == EditState.ENABLED) {
                        rowTable.getModel().removeRow(rowIndex);
                    }
                    updateCountLabel();
                });
                removeButton.setIcon(IconLoader.getIcon(STRINGS[6], STRINGS[21], 24));
                contentPanel.add(removeButton, STRINGS[17]);
            }

            {
                addButton = new JButton(" " + Messages2.getString(STRINGS[30]));
                addButton.setIcon(IconLoader.getIcon(STRINGS[2], STRINGS[33], 16));
                addButton.addActionListener(event -> {
                    // Appends a blank option, selects the last view row and opens its name cell
                    // for editing with a default name.
                    rowTable.addRow(new FieldOption());
                    updateCountLabel();
                    JXTable table = rowTable.getTable();
                    int row = table.getRowCount() - 1;
                    // The name column's model index is converted to its view position because two
                    // columns are hidden.
                    int col = table.convertColumnIndexToView(OptionColumns.nameColumn.getIndex());
                    rowTable.getTable().setRowSelectionInterval(row, row);
                    editCell(table, row, col);
                });
                contentPanel.add(addButton, STRINGS[4]);
            }
            {
                tablePanel = new JPanel();
                tablePanel.setBounds(0, 115, 584, 326);
                contentPanel.add(tablePanel, STRINGS[5]);
                tablePanel.setLayout(new MigLayout(STRINGS[18], STRINGS[29], STRINGS[1]));
                {
                    JScrollPane scrollPane = new JScrollPane();
                    tablePanel.add(scrollPane, STRINGS[27]);
                    {
                        rowTable = new RecordTable(session);
                        scrollPane.setViewportView(rowTable.getTable());
                    }
                }

            }
            {
                countLabel = new JLabel(STRINGS[26]);
                contentPanel.add(countLabel, STRINGS[20]);
            }
            rowTable.getTable().getSelectionModel().addListSelectionListener(getSelectionListener());
            // Hidden columns keep their data in the model, so their model indices stay valid for
            // saving and width setup.
            rowTable.hideColumn(OptionColumns.idColumn.getIndex());
            rowTable.hideColumn(OptionColumns.editModeColumn.getIndex());
            TableColumnModel columnModel = rowTable.getTable().getColumnModel();
            columnModel.getColumn(OptionColumns.activeColumn.getIndex()).setPreferredWidth(30);
            columnModel.getColumn(OptionColumns.publicColumn.getIndex()).setPreferredWidth(30);
            columnModel.getColumn(OptionColumns.idColumn.getIndex()).setPreferredWidth(20);
            columnModel.getColumn(OptionColumns.nameColumn.getIndex()).setPreferredWidth(100);
            columnModel.getColumn(OptionColumns.XColumn.getIndex()).setPreferredWidth(50);
            columnModel.getColumn(OptionColumns.YColumn.getIndex()).setPreferredWidth(50);
            columnModel.getColumn(OptionColumns.ZColumn.getIndex()).setPreferredWidth(50);
            columnModel.getColumn(OptionColumns.inDataSysColumn.getIndex()).setPreferredWidth(30);
            columnModel.getColumn(OptionColumns.commentColumn.getIndex()).setPreferredWidth(100);
            // Enables header-click sorting, which is why row indices are converted between view
            // and model elsewhere.
            rowTable.getTable().setAutoCreateRowSorter(true);

            setLocationRelativeTo(parent);
            // Options are loaded in session order, so model row i matches session option i, which
            // save relies on.
            for (FieldOption t : session.getFieldOptions()) {
                rowTable.addRow(t);
            }
            rowTable.setTableState(session.getTableState());
            // Remove stays disabled until updateButtons sees a selected removable row.
            removeButton.setEnabled(false);
            {
                buttonBar = new JPanel();
                contentPanel.add(buttonBar, STRINGS[13]);
                buttonBar.setLayout(new MigLayout(STRINGS[18], STRINGS[32], STRINGS[29]));
                {
                    cancelButton = new JButton(Messages2.getString(STRINGS[16]));
                    cancelButton.addActionListener(event -> cancel());
                    cancelButton.setIcon(IconLoader.getIcon(STRINGS[2], STRINGS[25], 16));
                    buttonBar.add(cancelButton, STRINGS[14]);
                }
                {
                    saveButton = new JButton(Messages2.getString(STRINGS[11]));
                    saveButton.addActionListener(event -> save());
                    saveButton.setIcon(IconLoader.getIcon(STRINGS[2], STRINGS[15], 16));
                    buttonBar.add(saveButton, STRINGS[10]);
                }
            }
            // Paired with the removal in dispose so App2 stops calling onDataChanged once the
            // dialog closes.
            App2.getInstance().addListener(this);
        } catch (Exception ex) {
            Log.logger.error(STRINGS[22], ex.getMessage());
        }
    }

    private ListSelectionListener getSelectionListener() {
        return event -> {
            // Skips intermediate events while a selection is still being dragged, updating buttons
            // once it settles.
            if (!event.getValueIsAdjusting()) {
                updateButtons();
            }
        };
    }

    /**
     * Starts editing of cell
     */
    private void editCell(JXTable table, int rowIndex, int colIndex) {
        // Scrolls the cell into view before editing so the editor is visible.
        table.scrollRectToVisible(new Rectangle(table.getCellRect(rowIndex, colIndex, true)));
        table.changeSelection(rowIndex, colIndex, false, false);
        table.editCellAt(rowIndex, colIndex);
        Component comp = table.getEditorComponent();
        // For text editors, focus moves into the field and a default name made of STRINGS[23] plus
        // the one-based row number is selected for overtyping; view row 4 gets the suffix 5.
        if (comp instanceof JTextField) {
            comp.requestFocusInWindow();
            JTextField field = (JTextField) comp;
            field.setText(STRINGS[23] + (rowIndex + 1));
            field.selectAll();
        }
    }

    /**
     * Updates enabled states of the Add and Remove buttons
     */
    protected void updateButtons() {
        int viewRow = rowTable.getTable().getSelectedRow();
        // A negative viewRow means nothing is selected and is passed on unconverted; canEdit then
        // requires a non-null row.
        int rowIndex = viewRow < 0 ? viewRow : rowTable.getTable().convertRowIndexToModel(viewRow);
        FieldOption t = rowTable.getRowModel().getRow(rowIndex);
        // the remove button is only enabled for removable rows
        boolean canEdit = t != null && session.isEditable() && t.isRemovable();
        // Adding depends only on whether the session is editable, not on the selection.
        addButton.setEnabled(session.isEditable());
        removeButton.setEnabled(canEdit);
    }

    public void cancel() {
        confirmed = false;
        dispose();
    }

    /**
     * Rows map to session options by position: with 3 existing options and 5 rows, rows 0 to 2
     * update options 0 to 2 and rows 3 and 4 are added as new options. Removable options take all
     * values from the row, others only the name. USER_DEFINED rows are counted across all rows.
     */
    public void save() {
        List<FieldOption> tlist = rowTable.getRows();
        int size = session.getOptionCount();
        int userDefined = 0;
        for (int i = 0, lx = tlist.size(); i < lx; i++) {
            FieldOption item = tlist.get(i);
            if (i < size) {
                FieldOption p = session.getOption(i);
                if (p.isRemovable()) {
                    p.copyFrom(item);
                } else {
                    p.setName(item.getName());
                }
                session.setOption(i, p);
            } else {
                session.addOption(item.getData());
            }
            if (item.getSource() == OptionSource.USER_DEFINED) {
                userDefined++;
            }
        }
        session.setUserDefinedCount(userDefined);
        // The sorting and column state is stored back so the next dialog restores it through
        // setTableState.
        session.setTableState(rowTable.getTableState(), true);
        session.setModified(false);
        Context2.getInstance().refresh();
        confirmed = true;
        dispose();
    }

    @Override
    public void onDataChanged(DataEvent e) {
        // Called by App2 for data changes while the dialog is registered; it only redraws the
        // table.
        rowTable.refresh();
    }

    private void updateCountLabel() {
        // Shows the prefix plus the view row count; it is refreshed only after add or remove, so
        // until then the initial STRINGS[26] text stays.
        countLabel.setText(STRINGS[28] + rowTable.getTable().getRowCount());
    }

    @Override
    public boolean consumeKeyEvent(KeyEvent event) {
        // Reports every key event as handled, whatever the key.
        return true;
    }

    @Override
    public void dispose() {
        // Save, cancel and DISPOSE_ON_CLOSE all pass through here, so each close path unregisters
        // the listener.
        App2.getInstance().removeListener(this);
        super.dispose();
    }
}
