/*
 * Builds the context-menu entries for several kinds of popup selection, each as a list of items
 * made through MenuItemFactory, with captions taken from a label table that the static initializer
 * fills once. Each public builder resolves the main window from the application, casts the popup's
 * selected item to the type it expects, then adds items whose actions are lambdas that run later
 * against the window, its controller or its tables. Some entries appear only while
 * FeatureFlag.MY4D_EXTENDED is enabled, and clipMenuItems hands archive-table popups to a separate
 * builder. Callers must handle a null result from most builders, which is not the same as an empty
 * list.
 */
package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

public class MenuBuilder2 {

    /**
     * The builders read captions by fixed index, so moving an entry in this table changes captions
     * in every menu that uses that index.
     */
    private static final String[] labels;

    // Decodes the menu label table.
    static {
        // Slots are filled in order through count, starting at 0; any slot the loop does not reach
        // stays null.
        String[] decoded = new String[41];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Before each chunk sits one character whose numeric value is the chunk's length; position
        // points at that character and is stepped past it before the substring is taken.
        char chunkLength = ' ';
        int position = -1;
        outer:
        while (position + 1 < dataLength) {
            // Chunks in the first data segment use key 48; once the second segment starts below,
            // key 120 is used instead.
            int key = 48;
            position++;
            String chunk = data.substring(position, position + chunkLength);
            int pass = -1;
            while (true) {
                int mode = pass;
                // The characters are copied into an array so the XOR steps can change them in
                // place before a new String is built.
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int chunkKey = key;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= index) {
                            // Interning makes equal captions share one String instance.
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    // After a chunk is stored, position moves onto the next length
                                    // character; if one exists, its value becomes the next chunk
                                    // length.
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        break;
                                    }
                                    // In pass 0, which is the second segment, running past the end
                                    // of the data ends all decoding.
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((position += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(position);
                                        continue outer;
                                    }
                                    // When the first segment is used up, the second segment takes
                                    // its place: position restarts, the first chunk length is set
                                    // here, and the steps below read that chunk with key 120 in
                                    // pass 0.
                                    data = "";
                                    dataLength = "".length();
                                    chunkLength = '\u0019';
                                    position = -1;
                                    break;
                            }
                            key = 120;
                            position++;
                            chunk = data.substring(position, position + chunkLength);
                            pass = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int mixKey = chunkKey;
                    int target = index;
                    while (true) {
                        int tableKey;
                        // The extra key cycles through seven values by character index, so index 8
                        // gives 8 % 7 = 1 and the value 46.
                        switch (index % 7) {
                            case 0: {
                                tableKey = 93;
                                break;
                            }
                            case 1: {
                                tableKey = 46;
                                break;
                            }
                            case 2: {
                                tableKey = 110;
                                break;
                            }
                            case 3: {
                                tableKey = 101;
                                break;
                            }
                            case 4: {
                                tableKey = 9;
                                break;
                            }
                            case 5: {
                                tableKey = 92;
                                break;
                            }
                            default: {
                                tableKey = 27;
                                break;
                            }
                        }
                        // With key 48 and index 8, the mask is 48 ^ 46 = 30, and the character at
                        // index 8 is XORed with 30.
                        chars[target] = (char) (chars[target] ^ (mixKey ^ tableKey));
                        index++;
                        // The segment key is nonzero, so each character is XORed once before
                        // control goes back to the end-of-chunk check.
                        if (chunkKey != 0) {
                            checkEnd = true;
                            break;
                        }
                        mixKey = chunkKey;
                        target = chunkKey;
                    }
                }
            }
        }
        // The decoded array is assigned once the loop finishes, so the builders always read the
        // finished table.
        labels = decoded;
    }

    /**
     * Provides the menu items.
     * @param c the popup menu
     * @param app the running application
     * @return the menu items, or null if there is no main window
     */
    public static List<Result> playbackMenuItems(@NonNull PopupMenu c, @NonNull App2 app) {
        // The pattern match yields null when the main window is absent or not a MainWindow, and
        // then no menu is built.
        MainWindow gui = app.getMainWindow() instanceof MainWindow w ? w : null;
        if (gui == null)
            return null;

        List<Result> ret = new ArrayList<>();
        // The lambdas capture gui and look up the report table only when an item is chosen, not
        // when the menu is built.
        ret.add(MenuItemFactory.create(labels[5], labels[11],   true, false, () -> gui.getReportTable().create(gui)));
        ret.add(MenuItemFactory.create(labels[24], labels[34],  true, false, () -> gui.getReportTable().open(gui)));
        ret.add(MenuItemFactory.create(labels[7], labels[34],   true, false, () -> gui.getReportTable().remove(gui)));

        return ret;
    }

    /**
     * Unlike the other builders, this one returns an empty list rather than null when nothing is
     * selected, and it does not require a main window, so gui and ctlr may be null when they reach
     * PresetActions.
     */
    public static List<Result> trackMenuItems(@NonNull PopupMenu c, @NonNull App2 app) {
        List<Result> ret       = new ArrayList<>();
        // The cast throws ClassCastException if the popup's selection is not a Preset.
        Preset       preset    = (Preset) c.getSelectedItem();
        if (preset == null) {
            return ret;
        }
        MainWindow   gui      = app.getMainWindow() instanceof MainWindow w ? w : null;
        AppController ctlr    = gui != null ? gui.getController().getAppController() : null;

        ret.add(MenuItemFactory.create(labels[13], "", true, false, () -> PresetActions.applyToController(ctlr, preset)));
        ret.add(MenuItemFactory.create(labels[31], "", true, false, () -> PresetActions.applyToWindow(gui, preset)));
        // The flag is read each time the menu is built, so a change takes effect on the next
        // popup.
        if (FeatureFlag.MY4D_EXTENDED.isEnabled()) {
            ret.add(MenuItemFactory.create(labels[33], "", true, false, () -> PresetActions.applyExtendedToController(ctlr, preset)));
            ret.add(MenuItemFactory.create(labels[20], "", true, false, () -> PresetActions.applyExtendedToWindow(gui, preset)));
        }

        ret.add(MenuItemFactory.create(labels[17], "", true, false, () -> PresetActions.openPreset(gui, preset)));

        return ret;
    }

    /**
     * Provides the menu items.
     * @param c the popup menu
     * @param app the running application
     * @return the menu items, or null if there is no main window or no selected item
     */
    public static List<Result> clipMenuItems(@NonNull PopupMenu c, @NonNull App2 app) {
        MainWindow gui = app.getMainWindow() instanceof MainWindow w ? w : null;
        if (gui == null)
            return null;

        AppController ctlr = gui.getController().getAppController();
        SceneNode task = (SceneNode) c.getSelectedItem();
        if (task == null)
            return null;

        // Archive-table popups get only the extended list; none of the standard entries below are
        // added.
        if (FeatureFlag.MY4D_EXTENDED.isEnabled() && c.getOwner() instanceof ArchiveTable) {
            return extendedMenuItems(gui, task);
        }

        List<Result> ret = new ArrayList<>();
        ret.add(MenuItemFactory.create(labels[0], "", true, false, () -> gui.getInvoiceTable().openInvoice(gui, task)));
        // The cast to Entry runs only when the item is chosen, so a task that is not an Entry
        // fails at click time, not while the menu is built.
        ret.add(MenuItemFactory.create(labels[2], "", true, false, () -> ReportDialogs.scrollToEntry(gui, (Entry) task)));
        ret.add(MenuItemFactory.create(labels[22], "", true, false, () -> ReportDialogs.applyLinkedItem(gui, task)));
        // The controller-dependent entry is left out when the window has no app controller.
        if (ctlr != null) {
            ret.add(MenuItemFactory.create(labels[1], "", true, false, () -> PresetActions.applyToController(ctlr, task.getResource())));
        }
        ret.add(MenuItemFactory.create(labels[38], "", true, false, () -> ReportDialogs.showSubItemDialog(gui, task)));
        ret.add(MenuItemFactory.create(labels[15], "", true, false, () -> ReportDialogs.confirmRemoveItem(gui, task)));
        ret.add(MenuItemFactory.create(labels[18], "", true, false, () -> ReportDialogs.showPropertiesDialog(gui, task)));

        if (FeatureFlag.MY4D_EXTENDED.isEnabled()) {
            Document2 doc = task.getTarget();
            // The two node entries are added only when the task's target is a ChangeEvent2 or a
            // Model.
            if (doc instanceof ChangeEvent2 || doc instanceof Model) {
                ret.add(MenuItemFactory.create(labels[28], "", true, false, () -> ReportDialogs.showNodeInfoDialog(gui, task)));
                ret.add(MenuItemFactory.create(labels[21], "", true, false, () -> ReportDialogs.showNodeViewDialog(gui, task)));
            }
        }

        return ret;
    }

    /**
     * Called only from clipMenuItems, after gui and task have been checked for null; it builds the
     * archive, restore, properties and remove entries.
     */
    private static List<Result> extendedMenuItems(@NonNull MainWindow gui, @NonNull SceneNode task) {
        List<Result> ret = new ArrayList<>();
        ArchiveTable archiveTable = gui.getArchiveTable();

        new TextFormatter().format(labels[25], task);
        ret.add(MenuItemFactory.create(labels[14], "", true, false, () -> archiveTable.archiveTask(gui, task)));

        new TextFormatter().format(labels[23], task);
        ret.add(MenuItemFactory.create(labels[6], "", true, false, () -> archiveTable.restoreTask(gui, task)));
        ret.add(MenuItemFactory.create(labels[3], "", true, false, () -> ReportDialogs.showPropertiesDialog(gui, task)));
        ret.add(MenuItemFactory.create(labels[15], "", true, false, () -> ReportDialogs.confirmRemoveItem(gui, task)));
        return ret;
    }

    /**
     * Provides the menu items.
     * @param c the popup menu
     * @param ctx the running application
     * @return the menu items, or null if there is no main window or no selected item
     */
    public static List<Result> itemMenuItems(@NonNull PopupMenu c, @NonNull App2 ctx) {
        // The record order is read before the window check and is used only to pick the report
        // caption below.
        int[] order = AppController.getRecordOrder();
        MainWindow gui = ctx.getMainWindow() instanceof MainWindow w ? w : null;
        if (gui == null) {
            return null;
        }

        AppController controller = gui.getController().getAppController();
        Item2 state = (Item2) c.getSelectedItem();
        if (state == null)
            return null;

        List<Result> ret = new ArrayList<>();
        ret.add(MenuItemFactory.create(labels[37], "", true, false, () -> ReportDialogs.showNodeFrame(gui, state)));
        ret.add(MenuItemFactory.create(labels[10], "", true, false, () -> ReportDialogs.showTreeTable(gui, state)));
        ret.add(MenuItemFactory.create(labels[32], "", true, false, () -> ReportDialogs.showDetailPanel(gui, state)));
        ret.add(MenuItemFactory.create(labels[19], "", true, false, () -> gui.getInvoiceTable().openInvoice(gui, state)));
        ret.add(MenuItemFactory.create(labels[12], "", true, false, () -> ReportDialogs.scrollToEntry(gui, (Entry) state)));
        ret.add(MenuItemFactory.create(labels[38], "", true, false, () -> ReportDialogs.showEditDialog(gui, state)));
        if (controller != null) {
            ret.add(MenuItemFactory.create(labels[27], "", true, false, () -> ReportDialogs.removeNode(gui.getController(), state)));
        }

        if (FeatureFlag.MY4D_EXTENDED.isEnabled()) {
            ret.add(MenuItemFactory.create(labels[40], "", true, false, () -> ReportDialogs.exportToFile(gui, state)));
        }

        ret.add(MenuItemFactory.create(labels[15], "", true, false, () -> ReportDialogs.confirmDeleteNode(gui, state)));
        // labels[9] is used only when the state has a path and the record order is non-null; in
        // every other case the caption is labels[8]. The action receives the negated path flag.
        String lbl = state.hasPath()
            ? (order != null ? labels[9] : labels[8])
            : labels[8];
        ret.add(MenuItemFactory.create(lbl, "", true, false, () -> ReportDialogs.showReport(gui, state, !state.hasPath())));
        // The refresh runs with a null first argument and true as the second.
        ret.add(MenuItemFactory.create(labels[29], "", true, false, () -> state.refresh(null, true)));

        return ret;
    }

    /**
     * Provides the menu items.
     * @param c the popup menu
     * @param ctx the running application
     * @return the menu items, or null if nothing is selected, or if the selection is editable
     *         and there is no report table or controller
     */
    public static List<Result> sourceMenuItems(@NonNull PopupMenu c, @NonNull App2 ctx) {
        List<Result> ret = new ArrayList<>();
        MainWindow gui = ctx.getMainWindow() instanceof MainWindow w ? w : null;
        if (gui == null)
            return null;
        AppController ctlr = gui.getController().getAppController();
        Template source = (Template) c.getSelectedItem();
        if (source == null)
            return null;

        // The first three entries share labels[34] as their second argument, as the playback menu
        // does for its last two entries.
        ret.add(MenuItemFactory.create(labels[39], labels[34], true, false,  () -> gui.getReportTable().create(gui)));
        ret.add(MenuItemFactory.create(labels[4], labels[34], true, false,   () -> gui.getReportTable().open(gui)));
        ret.add(MenuItemFactory.create(labels[26], labels[34], true, false,  () -> gui.getReportTable().remove(gui)));
        ret.add(MenuItemFactory.create(labels[35], "", true, false, () -> gui.getReportTable().copyTemplate(gui, source)));
        ret.add(MenuItemFactory.create(labels[16], "", true, false, () -> gui.getReportTable().editTemplate(gui, source)));

        // The budget entry is added only when the template has at least one field.
        if (source.getFields().count() > 0) {
            ret.add(MenuItemFactory.create(labels[36], "", true, false, () -> gui.getBudgetTable().openBudget(gui, source)));
        }

        // For an editable template, a missing report table or controller makes the method return
        // null and drop the entries already built. For example, an editable template with a null
        // controller yields null, not the five or six entries added above.
        if (source.isEditable()) {
            ReportTable table = gui.getReportTable();
            if (table == null)
                return null;

            if (ctlr == null)
                return null;

            // This entry is built directly as a MenuAction rather than through MenuItemFactory,
            // and the cast to ReportField happens only when it runs.
            ret.add(new MenuAction(new Messages(labels[30]), "", () -> table.addField(ctlr, (ReportField) source)));
        }

        return ret;
    }

}
