package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geom.Matrix;
import geom.Matrix4;
import geom.Rotation;
import geom.Vector3;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * A dialog that edits the rows of the {@link ObjectGroup} attached to an item.
 *
 * <p>Each row holds a transform; rows can be added, inserted, removed and committed,
 * and the groups are saved to a file whenever they change.</p>
 *
 * @see ModelObserver
 * @see EventListener
 * @see KeyHandler
 * @see MenuBuilder
 * @see SelectionListener
 */
public class ListEditorDialog extends JDialog implements KeyHandler, MenuBuilder, SelectionListener, @NonNull ItemListener, ModelObserver, EventListener {

    private static final String comboKey;
    private static final String labelKeyB;
    private static final String labelKeyC;

    private static ListEditorDialog instance;

    private static final String labelKeyE;

    private static final long serialVersionUID = 1L;

    private boolean visible = false;
    private DefaultTableModel tableModel;
    private static final String[] columnNames;
    private JTable table;
    private JScrollPane tableScrollPane;

    private final Map<FieldEvent, AppState> itemGroups = new HashMap<FieldEvent, AppState>();
    private FieldEvent currentItem;

    ObjectGroup currentGroup;
    private List<ObjectGroup> groups = new ArrayList<>();
    private boolean modified = false;
    private boolean showActive = true;

    private JButton commitButton;
    private JButton applyButton;

    private Object[][] rows;

    private transient ActionListener escapeAction = e -> confirmClose();

    private List<GroupRow> savedRows;

    private JLabel statusLabel;
    private JPanel buttonPanel;


    int checkColumn = ListEditorDialog.columnNames.length - 1;

    private static final String[] strings;

    // Decodes the packed string table in two segments, each part XOR-ed with a rotating key.
    static {
        String[] decoded = new String[58];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char partLength = '\u0014';
        int position = -1;
        int key = 95;
        boolean secondSegment = false;
        while (position + 1 < packedLength) {
            String part = packed.substring(++position, position + partLength);
            char[] chars = part.toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 5;
                        break;
                    case 1:
                        mask = 57;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 32;
                        break;
                    case 4:
                        mask = 70;
                        break;
                    case 5:
                        mask = 21;
                        break;
                    default:
                        mask = 6;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((position += partLength) < packedLength) {
                partLength = packed.charAt(position);
                continue;
            }
            if (secondSegment) {
                break;
            }
            secondSegment = true;
            packed = "";
            packedLength = ""
                    .length();
            partLength = ')';
            position = -1;
            key = 108;
        }
        strings = decoded;
        labelKeyB = strings[9];
        labelKeyC = strings[3];
        labelKeyE = strings[23];
        comboKey = strings[49];
        columnNames = new String[]{Messages.get(strings[20]), Messages.get(strings[32]), Messages.get(strings[5])};
    }

    /**
     * Constructs a new {@code ListEditorDialog} with the specified parent window.
     *
     * @param parent the parent {@link Window} for modality and positioning
     */
    public ListEditorDialog(Window parent) {
        super(parent, ModalityType.APPLICATION_MODAL);
        setLocationRelativeTo(parent);
        setModal(false);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowCloseListener();
        registerEscapeKey();
        Context2.getApp().addSelectionListener(this);
        registerListeners();
    }

    /**
     * Returns the singleton instance of the {@code ListEditorDialog}.
     * Lazily initializes it with the current frame as parent.
     *
     * @return the singleton instance
     */
    public static ListEditorDialog getInstance() {
        if (instance == null) {
            instance = new ListEditorDialog(Context2.getApp().getFrame());
        }
        return instance;
    }

    /**
     * Displays the editor dialog for the specified item.
     * If the dialog is already visible, it closes and reopens with the new item.
     *
     * @param item the item to edit
     */
    public static void showEditor(@Nullable FieldEvent item) {
        if (MainWindow.getInstance() == null) {
            JOptionPane.showMessageDialog(Context2.getApp().getFrame(), Messages.get(strings[50]), Messages.get(strings[16]), JOptionPane.WARNING_MESSAGE);
            return;
        }
        ListEditorDialog dialog = ListEditorDialog.getInstance();
        if (dialog.isShowing()) {
            SceneViewer viewer = MainWindow.getInstance().getMenuBuilder();
            if (viewer.getTimerFrame().isShowing()) {
                viewer.stopTimer();
                viewer.getTimerFrame().dispose();
            }
            dialog.confirmClose();
            if (dialog.isShowing()) {
                return;
            }
        }
        if (item != null) {
            dialog.buildContent(item);
        } else {
            Log.logger.error(strings[25]);
        }
    }

    private void setCurrentItem(FieldEvent item) {

        if (currentItem != null) {
            currentItem.setActive(false);
        }
        currentItem = item;
        if (currentItem != null) {
            currentItem.setActive(true);
        }
        if (currentItem instanceof Model model) {
            model.setEditing(true, true);
            model.refreshView();
        }

    }

    private void buildContent(@NonNull FieldEvent item) {
        setTitle(Messages.get(strings[47]));

        JPanel dialogPanel = new JPanel(new BorderLayout());

        Caption infoCaption = new Caption(strings[43], strings[22], strings[24]);
        JPanel comboB = new JPanel(infoCaption.getLayout());
        buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));

        setCurrentItem(item);
        currentGroup = null;
        for (ObjectGroup g : groups) {

            FieldEvent gi = g.getItem();
            if (currentItem.equals(gi)) {
                currentGroup = g;
                break;
            }
        }
        if (currentGroup == null) {
            currentGroup = new ObjectGroup();
            currentGroup.addRow(new GroupRow());
            currentGroup.setItem(currentItem);
            currentGroup.setProperties(currentItem.getProperties());
            groups.add(currentGroup);
        }
        rows = toRows(currentGroup);
        tableModel = createTableModel(rows);
        table = new JTable(tableModel);

        tableModel.addTableModelListener(e -> {
            int row = e.getFirstRow();
            int column = e.getColumn();
            if (column == checkColumn) {
                Boolean checked = (Boolean) tableModel.getValueAt(row, column);

                GroupRow manipulatorRow = currentGroup.getRow(row);
                if (manipulatorRow != null) {
                    manipulatorRow.setChecked(checked);
                    Context2.getApp().refreshViews();
                }
            }
        });

        table.getSelectionModel().addListSelectionListener(e -> {
            Context2.getApp().refreshViews();
        });

        createCommitButton();
        addLabel(comboB, strings[28]);
        List<FieldEvent> items = new ArrayList<>();
        items.add(item);
        addComboBox(comboB, strings[34], items);
        addApplyButton(comboB, strings[39]);
        setupTable(table, comboB, strings[40]);
        addAddRowButton(comboB, strings[0]);
        addToggleButton(comboB, strings[8]);
        addStatusLabel();
        buttonPanel.add(commitButton);

        TitledBorder border = CaptionFactory.createTitledBorder(strings[21], Color.GRAY, 2, new Font(labelKeyE, Font.BOLD, 14));
        comboB.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10), border));

        dialogPanel.add(comboB);
        dialogPanel.add(buttonPanel, strings[54]);

        setContentPane(dialogPanel);
        pack();

        setMinimumSize(getSize());

        toggleVisibility();
        Context2.getApp().refreshViews();
    }

    private void addToggleButton(JPanel comboPanel, String constraint) {
        Messages labels = new Messages(strings[46]);
        String first = showActive ? strings[11] : strings[38];
        String second = showActive ? strings[14] : strings[4];
        List actions = ButtonFactory.buildItems(first, second, second, first);
        JToggleButton toggleBtn = ButtonFactory.createToggleButton(Messages.toggleIcon, actions, "", null, null, labels, 32);
        toggleBtn.setName(labelKeyB);
        toggleBtn.addActionListener(e -> {
            showActive = !showActive;
            Context2.getApp().refreshViews();
        });
        comboPanel.add(toggleBtn, constraint);
    }

    private void addStatusLabel() {
        statusLabel = new JLabel();
        Font font = statusLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC, 12f);
        statusLabel.setFont(font);
        updateStatus(allItemsValid());
        buttonPanel.add(statusLabel);
    }

    private DefaultTableModel createTableModel(Object[][] rows) {
        return new RowTableModel2(this, rows, columnNames);

    }

    private void createCommitButton() {
        commitButton = new JButton(Messages.get(strings[57]));
        commitButton.setName(labelKeyC);
        commitButton.setEnabled(false);
        commitButton.addActionListener(e -> releaseManipulator());

    }

    private void refreshTable() {
        tableModel.setDataVector(toRows(currentGroup), columnNames);
        resizeTable(table, tableScrollPane);
        setColumnWidths();
        saveData();

    }


    private void setColumnWidths() {
        table.getColumnModel().getColumn(1).setPreferredWidth(100);

    }

    private static Object[][] toRows(@NonNull ObjectGroup g) {
        int rowCount = g.getRowCount();
        Object[][] data = new Object[rowCount][ListEditorDialog.columnNames.length];
        for (int i = 0; i < rowCount; i++) {
            GroupRow row = g.getRow(i);
            int k = 0;
            data[i][k++] = strings[30] + (i + 1);
            data[i][k++] = g.getLabel(i);
            data[i][k++] = row.isChecked();
        }
        return data;
    }

    private void releaseManipulator() {
        ArrowOverlay arrowOverlay = ArrowOverlay.getInstance();
        PropertyMap history = (arrowOverlay != null) ? arrowOverlay.getHistory() : null;
        if (history != null) {
            history.clear();
        }
        Manipulator.getInstance().clear();
        Context2.getApp().dispatch(CommandType.RELEASE_MANIPULATOR, null);
        takeSnapshot();
        setModified(false);

        applyButton.setEnabled(allItemsValid());
    }

    private boolean allItemsValid() {
        boolean allValid = true;
        List<GroupRow> rows = this.currentGroup.getRows();
        for (GroupRow row : rows) {
            if (row.hasTransform() && row.isComplete()) {
                continue;
            }
            allValid = false;
        }
        return allValid;
    }


    private void updateStatus(boolean isValid) {
        String iconPath = strings[44];
        String text = strings[18];
        Color color = Color.WHITE;
        if (isValid) {
            iconPath = strings[10];
            text = strings[29];
            color = Color.GREEN;
        }
        Icon icon = CollectionUtil.loadIcon(iconPath);
        statusLabel.setIcon(icon);
        statusLabel.setText(Messages.get(text));
        statusLabel.setForeground(color);
        buttonPanel.revalidate();
        buttonPanel.repaint();
    }


    private void takeSnapshot() {
        savedRows = new ArrayList<>(currentGroup.getRows());
        saveData();
    }

    private void restoreSnapshot() {
        if (savedRows != null) {
            currentGroup.setRows(savedRows);
        }
    }

    private void setModified(boolean modified) {
        this.modified = modified;
        commitButton.setEnabled(modified);
    }

    private void setupTable(JTable table, JPanel comboB, String constraint) {
        table.setFillsViewportHeight(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        table.setRowHeight(30);
        table.getTableHeader().setFont(new Font(labelKeyE, Font.BOLD, 12));
        table.getTableHeader().setBackground(Color.GRAY);
        table.getTableHeader().setForeground(Color.WHITE);

        table.addMouseListener(createMouseAdapter(table));

        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
        for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
            table.getColumnModel().getColumn(i).setCellRenderer(centerRenderer);
        }
        tableScrollPane = new JScrollPane(table);
        refreshTable();
        takeSnapshot();
        comboB.add(tableScrollPane, constraint);
    }

    private MouseAdapter createMouseAdapter(JTable table) {
        return new RowMouseAdapter(this, table);

    }

    private void resizeTable(JTable table, JScrollPane scrollPane) {
        int preferredHeight = table.getRowCount() * table.getRowHeight() + table.getTableHeader().getPreferredSize().height;
        scrollPane.setPreferredSize(new Dimension(scrollPane.getWidth(), preferredHeight));
        scrollPane.revalidate();
        scrollPane.repaint();
        pack();
    }


    private void addApplyButton(JPanel comboB, String constraint) {

        List actions = ButtonFactory.buildItems(strings[15]);
        Messages messages = new Messages(strings[6]);
        applyButton = ButtonFactory.createButton(messages, actions, "", null, null, null, 16);
        applyButton.setEnabled(allItemsValid());
        applyButton.addActionListener(e -> applyChanges());
        comboB.add(applyButton, constraint);
    }

    /**
     * Releases the manipulator, reselects the group's state in the scene viewer,
     * restores the camera and disables the dialog's components.
     */
    public void applyChanges() {
        ArrowOverlay arrowOverlay = ArrowOverlay.getInstance();
        PropertyMap hist = (arrowOverlay != null) ? arrowOverlay.getHistory() : null;
        if (hist != null) hist.clear();

        Manipulator.getInstance().clear();
        Context2.getApp().dispatch(CommandType.RELEASE_MANIPULATOR, null);

        MainWindow mainWindow = MainWindow.getInstance();
        AppController controller = mainWindow.getController().getAppController();
        SceneViewer viewer = mainWindow.getMenuBuilder();

        AppState currentItem = currentGroup.getLinkedState();
        viewer.deselectItem(currentItem);
        if (currentItem != null) {
            viewer.selectItem(currentItem, true, controller.getCameraPosition(),
                    controller.getCameraTarget(), controller.getCameraUp());
        }
        viewer.reset();
        viewer.setCamera(controller.getCameraPosition(), controller.getCameraTarget(), controller.getCameraUp());
        setEnabledRecursive(this, false);
    }

    /**
     * Recursively enables or disables all components within a container.
     * Components with certain names are always disabled, always enabled,
     * or follow the modified flag instead of the given state.
     *
     * @param container the container whose components should be enabled/disabled
     * @param enabled   the enabled state to apply, subject to the exceptions above
     */
    public void setEnabledRecursive(Container container, boolean enabled) {
        for (Component comp : container.getComponents()) {
            if (comp instanceof Container) {
                setEnabledRecursive((Container) comp, enabled);
            }
            if (strings[55].equals(comp.getName())) {
                comp.setEnabled(false);
            } else if (strings[36].equals(comp.getName())) {
                comp.setEnabled(true);
            } else if (strings[41].equals(comp.getName())) {
                comp.setEnabled(modified);
            } else {
                comp.setEnabled(enabled);
            }
        }
    }


    private void addAddRowButton(JPanel comboB, String constraint) {
        JButton addButton = new JButton(Messages.get(strings[42]));
        addButton.addActionListener(e -> appendRow());
        comboB.add(addButton, constraint);
    }

    private void insertRowAfter() {
        GroupRow groupRow = new GroupRow();
        int rowIndex = table.getSelectedRow() + 1;
        currentGroup.insertRow(rowIndex, groupRow);
        refreshTable();

        setModified(true);
        applyButton.setEnabled(false);
        updateStatus(false);
        Context2.getApp().refreshViews();
    }

    private void appendRow() {
        GroupRow groupRow = new GroupRow();
        currentGroup.addRow(groupRow);
        refreshTable();

        setModified(true);
        applyButton.setEnabled(false);
        updateStatus(false);
        Context2.getApp().refreshViews();
    }

    private void openDetails() {
        int row = table.getSelectedRow();
        GroupRow rowData = currentGroup.getRow(row);
        geom.Matrix4 matrix = rowData.getTransform();
        if (null == matrix) {
            return;
        }
        geom.Matrix mx = new geom.Matrix(matrix);
        GanttTask.applyToTarget(currentItem, mx, currentGroup.getProperties());
    }

    private void deleteRow() {
        int rowToRemove = table.getSelectedRow();
        currentGroup.removeRow(rowToRemove);
        refreshTable();

        updateStatus(allItemsValid());
        setModified(true);
        Context2.getApp().refreshViews();
    }


    /**
     * Adds a dropdown list (JComboBox) with the names of the given items to the panel.
     *
     * @param comboB the JPanel to which the combo box will be added
     * @param label  the layout constraint used when adding the combo box
     * @param items  the items whose names are listed
     */
    public void addComboBox(JPanel comboB, String label, List<FieldEvent> items) {
        JComboBox<String> comboBox = new JComboBox<>();
        comboBox.setName(comboKey);
        items.forEach(e -> comboBox.addItem(e.getName()));
        comboBox.setPreferredSize(new Dimension(150, 25));
        boolean enabled = items.size() != 1;
        comboBox.setEnabled(enabled);
        comboB.add(comboBox, label);
    }


    /**
     * Adds a bold label to the given panel.
     *
     * @param comboB the JPanel to which the label will be added
     * @param label  the layout constraint used when adding the label
     */
    public void addLabel(JPanel comboB, String label) {
        JLabel labelA = new JLabel(Messages.get(strings[56]));
        labelA.setFont(new Font(strings[33], Font.BOLD, 14));
        comboB.add(labelA, label);
    }


    /**
     * Toggles the dialog's visibility to its opposite state.
     */
    private void toggleVisibility() {
        if (visible) {
            hideDialog();
        } else {
            showDialog();
        }
    }

    /**
     * Shows the dialog and stores the new visibility state.
     */
    private void showDialog() {
        visible = true;
        setVisible(visible);
    }

    /**
     * Hides the dialog and stores the new visibility state.
     */
    private void hideDialog() {
        visible = false;
        setVisible(visible);
    }

    @Override
    public void dispose() {
        hideDialog();
        GanttTask.applyToTarget(this.currentItem, null, currentGroup.getProperties());
        if(currentItem != null) {
            currentItem.setActive(false);
        }
        Context2.getApp().refreshViews();
        super.dispose();
    }

    /**
     * Handles key events for this control.
     * This control does not process key events directly.
     *
     * @param e the key event
     * @return {@code false} always, since key events are not handled here
     */
    @Override
    public boolean handleKeyEvent(KeyEvent e) {
        return false;
    }


    /**
     * Registers the ESC key to trigger {@code confirmClose()}.
     */
    protected void registerEscapeKey() {
        KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(escapeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /**
     * Builds and returns a list of context menu entries for the selected table row.
     *
     * @param menu the popup menu to populate
     * @return a list of available context menu actions
     */
    @Override
    public List<Result> buildMenu(PopupMenu menu) {
        List<Result> results = new ArrayList<>();
        addOpenItem(results);
        addApplyItem(results);
        addInsertItem(results);
        addRemoveItem(results);
        return results;
    }

    private void addApplyItem(List<Result> results) {
        String keyA = strings[48];
        String keyB = strings[1];
        addItem(results, keyA, keyB, this::commitRow);
    }


    private void saveRow(boolean showRows) {

        int row = table.getSelectedRow();
        GroupRow savedRow = currentGroup.getRow(row);
        if (null != savedRow) {
            savedRow.setTransform(currentItem.computeMatrix(currentItem.getProperties()));
            savedRow.reset();
            if (showRows) {
                refreshTable();
            }
        }
    }

    private Matrix4 computeValue() {
        Matrix4 value = null;
        PropertyMap parentProps = currentItem.getProperties();
        if (currentItem instanceof Model model) {
            value = new Matrix4(model.getBaseMatrix());
            return value != null ? value : AngleUtil.identity();
        }
        Matrix4 localMx = (Matrix4) parentProps.get((Object) strings[12]);
        Matrix4 parentMx = (Matrix4) (currentGroup.getProperties()).get((Object) strings[37]);
        Matrix4 refMx = AngleUtil.inverse(parentMx);
        value = AngleUtil.product(new Matrix4[]{localMx, refMx});

        return value != null ? value : AngleUtil.identity();
    }

    private void commitRow() {
        int row = table.getSelectedRow();
        GroupRow savedRow = currentGroup.getRow(row);
        saveRow(false);
        Matrix4 tm = computeValue();
        savedRow.setTransform(tm);
        savedRow.commit();
        refreshTable();

        setModified(true);
        updateStatus(allItemsValid());
        Context2.getApp().refreshViews();
    }


    private void addInsertItem(List<Result> results) {
        int row = table.getSelectedRow();
        String descKey = strings[35];
        String iconKey = strings[13];

        addItem(results, descKey, iconKey, row == table.getRowCount() - 1 ? this::appendRow : this::insertRowAfter);
    }

    private void addRemoveItem(List<Result> results) {
        int row = table.getSelectedRow();
        if (row > 0) {
            String descKey = strings[45];
            String iconKey = strings[52];
            addItem(results, descKey, iconKey, this::deleteRow);
        }
    }

    private void addOpenItem(List<Result> results) {
        int row = table.getSelectedRow();
        GroupRow groupRow = currentGroup.getRow(row);
        if (groupRow != null && groupRow.hasTransform()) {
            String descKey = strings[31];
            String iconKey = strings[19];
            addItem(results, descKey, iconKey, this::openDetails);
        }
    }

    /**
     * Adds a menu item to the given results list.
     *
     * @param results    the list to which the menu item is added
     * @param desc       the title of the menu item
     * @param iconString the icon resource name for the menu item
     * @param tail       the callback to execute when the item is selected
     */
    public void addItem(List<Result> results, String desc, String iconString, Runnable tail) {
        Messages messages = new Messages(desc);
        results.add(new MenuAction(messages, iconString, tail));
    }

    /**
     * Renders overlays for the current group on the provided graphics context.
     *
     * @param g2d  the graphics context for rendering
     * @param view the view kind
     * @param a    the action providing spatial placement
     * @return {@code true} if overlay successfully painted; {@code false} otherwise
     */
    @Override
    public boolean paintOverlay(Graphics2D g2d, ViewKind view, Action a) {
        if (!isShowing()) {
            return false;
        }
        if (a != null && a.getPlacement() != null && showActive) {
            Vector3 v = new Vector3();
            Rotation mv = new Rotation();
            Vector3 eu = new Vector3();
            a.getPlacement().apply(v, mv, eu, null);
            if (currentGroup != null) {
                currentGroup.draw(g2d, view, a, table.getSelectedRow());
            }
            return true;
        }
        return false;
    }

    /**
     * Returns whether this dialog should be drawn for the specified action.
     *
     * @param a the action to check
     * @return {@code true} if visible
     */
    @Override
    public boolean isVisibleFor(Action a) {
        return visible;
    }

    /**
     * Asks for confirmation when there are unsaved changes, then closes the dialog
     * and restores the last snapshot of the rows.
     */
    void confirmClose() {

        int choice = JOptionPane.OK_OPTION;
        if (modified) {
            choice = JOptionPane.showConfirmDialog(this, Messages.get(strings[7]), Messages.get(strings[51]), JOptionPane.OK_CANCEL_OPTION);
        }
        if (choice == JOptionPane.OK_OPTION) {
            dispose();
            setModified(false);
            restoreSnapshot();
            saveData();
        }
    }


    /**
     * Shows the given state in the scene viewer, applies the presets of its children
     * and selects it together with the current group's item.
     *
     * @param mw   the current MainWindow instance
     * @param item the item to be synchronized and selected
     */
    public void syncLinks(MainWindow mw, AppState item) {
        SceneViewer viewer = mw.getMenuBuilder();
        AppController mc = mw.getController().getAppController();
        viewer.showItem(item);
        item.getChildren().forEach(gti ->
        {
            GanttTask paramBi = (GanttTask) gti;
            Preset info = paramBi.getResource();
            if (info != null) {
                mc.applyPreset(info);
            }
        });
        mc.selectItem(item);
        mc.selectField(this.currentGroup.getItem());
    }

    /**
     * Adds a listener that handles the closing of the dialog window.
     */
    protected void addWindowCloseListener() {
        addWindowListener(new CloseWindowListener(this));
    }

    /**
     * Closes the timer frame and this dialog when the given item is the current group's item.
     *
     * @param item the item that was closed
     */
    public void onItemClosed(@NonNull FieldEvent item) {
        if (currentGroup == null) {
            return;
        }
        SceneViewer viewer = MainWindow.getInstance().getMenuBuilder();
        TimerFrame timerFrame = viewer.getTimerFrame();
        if (item.equals(currentGroup.getItem())) {
            if (timerFrame.isShowing()) {
                viewer.stopTimer();
                viewer.getTimerFrame().dispose();
            }
            if (isShowing()) {
                confirmClose();
            }
        }
    }


    @Override
    public boolean isHandled(long cameraPosition, long cameraTarget) {
        return false;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void onSelectionChanged(SelectionEvent prev, SelectionEvent curr) {
    }

    @Override
    public void onItemChanged(ItemListener target) {
        if (target instanceof AppState) {
            AppState item = (AppState) target;
            SceneViewer viewer = MainWindow.getInstance().getMenuBuilder();
            if (item.equals(currentGroup.getState())) {
                FieldEvent field = currentGroup.getItem();
                boolean visible = (field != null && field.isHidden());
                if (field != null) {
                    field.setActive(true);
                }
                syncLinks(MainWindow.getInstance(), item);
                if (field != null) {
                    field.setActive(visible);
                }
                boolean enabled = viewer.isChanged();
                setEnabledRecursive(this, enabled);
            }
        }
    }

    /**
     * Writes the managed object groups to a file in the configuration directory.
     *
     * @return true if the data was successfully saved, false otherwise.
     */
    public boolean saveData() {
        File file = Paths.get(String.format(strings[53], Registry2.getInstance().getConfig().getDirectory(), strings[27])).toFile();
        Map<String, Boolean> options = new HashMap<>(1);
        options.put(strings[26], true);
        try {
            PackingDescriptor pd = new PackingDescriptor(1, getGroups());
            return NumberParser.writeFile(file.toPath(), pd);
        } catch (IOException ex) {
            Log.logger.error(ex.getMessage());
        }
        return false;
    }

    /**
     * Returns the current list of object groups.
     *
     * @return list of {@link ObjectGroup} instances managed by this dialog
     */
    public List<ObjectGroup> getGroups() {
        return groups;
    }

    /**
     * Updates the list of object groups.
     *
     * @param groups the new list of object groups
     */
    public void setGroups(List<ObjectGroup> groups) {
        this.groups = groups;
    }

    private void registerListeners() {
        Context2.getApp().addModelObserver(this);
        AppContext.getDispatcher().register(this);
    }


    private ObjectGroup findGroup(FieldEvent item) {
        ObjectGroup result = null;
        if (item == null) {
            return result;
        }
        if (!CollectionUtil.isEmpty(groups)) {
            for (ObjectGroup group : groups) {
                FieldEvent s = group.getItem();
                if (s == item) {
                    result = group;
                    break;
                }
            }
        }
        if (result == null && currentGroup != null) {
            if (currentGroup.getItem() == item) {
                result = currentGroup;
            }
        }
        return result;
    }

    /**
     * Removes the group of the specified item from the managed list and resynchronizes
     * every state that matches the group's state. If the removed group is the current
     * group and the dialog is visible, the dialog is hidden and the current selection
     * is cleared. The groups are saved afterwards.
     *
     * @param item the {@link FieldEvent} whose group is removed
     * @return {@code true} if a group was removed; {@code false} otherwise
     */
    public boolean removeItem(@NonNull FieldEvent item) {
        ObjectGroup group = findGroup(item);
        if (group == null) return false;
        if (!CollectionUtil.isEmpty(groups)) {
            groups.remove(group);
        }
        MainWindow w = MainWindow.getInstance();
        AppController ac = w.getController().getAppController();
        List<AppState> nodes = ac.filterItems((i) -> {
            return i.equals(group.getState());
        });
        for (AppState x : nodes) {
            syncLinks(MainWindow.getInstance(), x);
        }
        if (currentGroup == group && visible) {
            hideDialog();
            currentGroup = null;
            currentItem = null;
        }
        saveData();
        return true;
    }

    /**
     * Updates the group transform when an item's matrix changes and drops the group
     * of a deleted item.
     *
     * @param event the model event describing a model change
     */
    @Override
    public void onEvent(ModelEvent event) {
        switch (event.getChangeType()) {
            case MATRIX_MODIFIED -> {
                SceneItem obj = event.getItem();
                if (obj == null || obj.isHidden()) {
                    return;
                }
                ObjectGroup group = findGroup(obj);
                if (group != null) {
                    Matrix4 relMx = obj.computeTransformOf(group.getProperties());
                    Matrix4 mx = obj.computeTransformOf(obj.getProperties());
                    Matrix4 relMmx = AngleUtil.product(new Matrix4[]{mx, AngleUtil.inverse(relMx)});
                    if (relMmx != null) {
                        Log.logger.debug(strings[2] + obj.getName() + strings[17] + relMmx);
                        group.setTransform(AngleUtil.inverse(relMmx));
                        group.setProperties(obj.getProperties());
                        saveData();
                    }
                }
            }
            case ITEM_DELETED -> {
                SceneItem obj = event.getItem();
                if (obj != null) {
                    onItemClosed(obj);
                    removeItem(obj);
                }
            }
            default -> {
            }

        }
    }


    /**
     * Reacts to model change notifications.
     *
     * <ul>
     *   <li>{@code MATRIX_MODIFIED}: at the {@code END} point, stores the inverse of the
     *       event's matrix as the group's transform together with the owner's properties,
     *       then saves the groups.</li>
     *   <li>{@code GROUP_REMOVED}: closes and removes the document owner's group.</li>
     *   <li>{@code GROUPS_REMOVED}: closes and removes the groups of all added and removed items.</li>
     * </ul>
     *
     * @param event model change event carrying the type, points, matrices, and/or removed items
     */
    @Override
    public void onModelEvent(ModelChangeEvent event) {
        switch (event.getChangeType()) {
            case MATRIX_MODIFIED -> {
                final Document3 doc = event.getDocument();
                final Model obj = doc != null ? doc.getOwner() : null;
                if (obj == null || obj.isHidden()) {
                    return;
                }
                ObjectGroup group = findGroup(obj);
                if (group == null || event.getChangeType() != ChangeType.MATRIX_MODIFIED) {
                    return;
                }
                PointType pointType = event.getPointType();
                switch (pointType) {
                    case END -> {
                        Matrix newMx = event.isMatrixValid() ? event.getMatrix() : null;
                        Matrix4 transform = newMx != null ? new Matrix4(newMx) : null;
                        if (transform != null) {
                            group.setTransform(AngleUtil.inverse(transform));
                            group.setProperties(obj.getProperties());
                            saveData();
                        }
                    }
                    default -> {
                    }
                }
            }
            case GROUP_REMOVED -> {
                final Document3 doc = event.getDocument();
                if (doc == null) {
                    return;
                }
                final Model obj = doc.getOwner();
                if (obj == null) {
                    return;
                }
                onItemClosed(obj);
                removeItem(obj);
            }
            case GROUPS_REMOVED -> {
                List<FieldEvent> addedItems = event.getAddedItems();
                List<FieldEvent> removedItems = event.getRemovedItems();
                Set<FieldEvent> objects = new HashSet<>();
                if (!CollectionUtil.isEmpty(addedItems)) {
                    objects.addAll(addedItems);
                }
                if (!CollectionUtil.isEmpty(removedItems)) {
                    objects.addAll(removedItems);

                }
                for (FieldEvent obj : objects) {
                    onItemClosed(obj);
                    removeItem(obj);
                }
            }
            default -> {
            }
        }
    }
}
