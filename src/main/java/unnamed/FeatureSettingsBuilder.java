package unnamed;

import annotations.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * Abstract base builder for feature settings panels.
 */
public abstract class FeatureSettingsBuilder implements PanelSource {

    protected static Caption labelStyle;
    protected static int toggleWidth;

    static Caption rootGroup;

    private static AtomicBoolean optionsGroupState;
    private static AtomicBoolean childGroupState;

    public static final ValueRow emptyElement;

    public static final int VIEW_SINGLE = 1;
    public static final int VIEW_DUAL = 2;
    public static final int VIEW_TRIPLE = 3;

    @Override
    public JComponent buildPanel(CheckFactory item) {
        return Panels.column(buildSections(item));
    }

    @Override
    public Row[] buildSections(CheckFactory item) {
        return new Row[]{
                new RowGroup(null, new Row[]{buildMainGroup(item)}),
                new RowGroup(null, buildChildSection(item)),
                new RowGroup(null, new Row[]{buildFooterRow(item)})
        };
    }

    @Override
    public String describe(@NonNull CheckFactory item) {
        List<String> entry = new ArrayList<>();

        addHeaderLabels(entry);

        entry.add(labels[14] + item.getTypeName());

        Row[] sections = buildSections(item);
        int count = sections.length;

        for (int index = 0; index < count; ++index) {
            Row section = sections[index];
            section.describe(entry, 0);
        }

        return String.join("\n", entry);
    }

    private static void addHeaderLabels(List<String> out) {
        out.add(labels[52]);
        out.add(labels[24]);
        out.add(labels[6]);
        out.add(labels[32]);
        out.add(labels[39]);
    }

    @Override
    public RowGroup buildMainGroup(CheckFactory item) {
        List<Row> top = new ArrayList<>(25);

        Messages captionGroup = new Messages(labels[40]);

        List<Row> rows = buildBaseRows(item);

        List<Row> default_options = buildDefaultRows(item);

        top.addAll(rows);

        RowGroup options_group = new RowGroup(captionGroup, default_options);

        top.add(options_group.withExpandedState(optionsGroupState));

        Row[] rowsArray = top.toArray(new Row[top.size()]);

        return new RowGroup(null,
                0,
                rootGroup,
                rowsArray);
    }


    public List<Row> buildBaseRows(CheckFactory holda) {
        return this.buildRows(holda, AccessState.HIDDEN, AccessState.HIDDEN, AccessState.ENABLED, AccessState.ENABLED, AccessState.ENABLED, AccessState.ENABLED, AccessState.HIDDEN, AccessState.ENABLED);
    }

    public List<Row> buildRows(CheckFactory item, AccessState regionAccess, AccessState colorAccess, AccessState drawnAccess, AccessState drawnInMap, AccessState label3dAccess, AccessState showLocalizeAccess, AccessState transparencyAccess, AccessState showNameAccess) {

        DisplayFlags displayFlags = new DisplayFlags(colorAccess, drawnAccess, drawnInMap, label3dAccess, showLocalizeAccess, showNameAccess);
        VisibilityFlags viewOptions = new VisibilityFlags(regionAccess, transparencyAccess);
        ArrayList top = new ArrayList();

        this.addDisplayRows(item, displayFlags, top);

        // composite items only get the display rows
        if (item instanceof CompositeItem) {
            return top;
        }

        this.addVisibilityRows(item, viewOptions, top);

        this.addNameRow(item, showNameAccess, top);

        return top;
    }

    private void addVisibilityRows(CheckFactory holda, VisibilityFlags viewOptions, List<Row> top) {
            List rows = this.buildVisibilityRows(holda, viewOptions);
            Caption vis_caption = CaptionFactory.visibilityCaption();
            vis_caption.placement("");
            RowGroup group = new RowGroup(null, 1, vis_caption, (Row[]) rows.toArray(new Row[rows.size()]));
            top.add(group);
    }

    private void addDisplayRows(CheckFactory holda, DisplayFlags displayFlags, List<Row> top) {
            List rows = this.buildDisplayRows(holda, displayFlags);
            Caption disp_caption = CaptionFactory.groupCaption();
            disp_caption.placement("");
            RowGroup group = new RowGroup(
                    null,
                    1,
                    disp_caption,
                    (Row[]) rows.toArray(new Row[rows.size()])
            );
            top.add(group);
    }

    private void addNameRow(CheckFactory item, AccessState showNameAccess, List<Row> top) {
            if (showNameAccess == AccessState.HIDDEN) {
                top.add(null);
            } else {
                Messages name = Messages.DEFAULT;
                ButtonFactory dropdown =
                        new ButtonFactory(
                                name, name,
                                null,
                                ButtonFactory.listOf(labels[13], labels[46], labels[4], labels[22]),
                                Integer.valueOf(16),
                                AccessState.ENABLED,
                                Boolean.valueOf(false),
                                JToggleButton.class,
                                null, null, FieldOptions.NO_ACTION);
                FieldOptions textField =
                        new FieldOptions(name, name, showNameAccess, JTextField.class, Integer.valueOf(0), Boolean.valueOf(true));
                Caption cap = CaptionFactory.rowCaption();
                top.add(new FieldRow(new Messages(labels[1]), PropertyKey2.NAME, PropertyAction.SHOWNAME, item, cap, textField, dropdown));
            }
    }

    protected List<Row> buildDisplayRows(CheckFactory item, DisplayFlags displayFlags) {
            List<Row> top = new ArrayList<>();
            if (item instanceof CompositeItem) {
                top.add(null);
            } else {
                top.add(this.buildToggleRow(item, DisplayKind.COLOR, displayFlags.a));
            }
            top.add(
                    this.buildToggleRow(item, DisplayKind.DRAWN, displayFlags.b));

            top.add(
                    this.buildToggleRow(item, DisplayKind.DRAWN_IN_MAP, displayFlags.c));
            top.add(
                    this.buildToggleRow(item, DisplayKind.DRAWN_IN_3D, displayFlags.d));
            if (displayFlags.e == AccessState.HIDDEN) {
                top.add(emptyElement);
            } else {
                top.add(this.buildLocalizeRow(item, displayFlags.e));
            }
            return top;
    }

    private List<Row> buildVisibilityRows(CheckFactory holda, VisibilityFlags visibilityFlags) {
        List<Row> top = new ArrayList<>();

        if (visibilityFlags.b == AccessState.HIDDEN) {
            top.add(emptyElement);
        } else {
            this.addTransparencyRow(holda, visibilityFlags.b, top);
        }

        if (visibilityFlags.a == AccessState.HIDDEN) {
            top.add(emptyElement);
        } else {
            this.addPropagateRow(holda, visibilityFlags.a, top);
        }

        return top;
    }

    private void addTransparencyRow(CheckFactory item, AccessState transparencyAccess, List<Row> out) {
            if (((Model) item).hasOwnColor()) {
                ButtonFactory buttonTransp = new ButtonFactory(new Messages(labels[20]), Messages.DEFAULT, (String) null, Integer.valueOf(0), transparencyAccess, Boolean.valueOf(false), JCheckBox.class);
                out.add(new ButtonRow(new Messages(labels[7]), PropertyMode.TRANPARENCY, item, buttonTransp, null));
            }
    }

    private void addPropagateRow(CheckFactory holda, AccessState b, List<Row> top) {
        ButtonFactory propagate = new ButtonFactory(new Messages(labels[38]), Messages.DEFAULT, (String) null, Integer.valueOf(0), b, Boolean.valueOf(false), JCheckBox.class);
        top.add(new ButtonRow(new Messages(labels[26]), PropertyMode.PROPAGATE, holda, propagate, null));
    }

    private ValueRow buildColorRow(CheckFactory item, DisplayKind mode, AccessState access, Messages buttonCaption_unselected, Messages buttonLabel_selected) {
            if (access == AccessState.HIDDEN) {
                return emptyElement;
            } else {

                Messages captionA = buttonCaption_unselected;
                Messages captionB = buttonLabel_selected;
                switch (mode) {
                    case DRAWN:
                        List optionsDraw = this.pivotOptions();
                        ButtonFactory buttonDraw = new ButtonFactory(captionA, captionB, optionsDraw, Integer.valueOf(toggleWidth), access, Boolean.valueOf(false), JToggleButton.class);
                        return new ButtonRow(new Messages(labels[30]), mode, item, buttonDraw, null);
                    case DRAWN_IN_3D:
                        List options3d = this.alignOptions();
                        ButtonFactory button3d = new ButtonFactory(captionA, captionB, options3d, Integer.valueOf(toggleWidth), access, Boolean.valueOf(false), JToggleButton.class);
                        return new ButtonRow(new Messages(labels[45]), mode, item, button3d, null);
                    case DRAWN_IN_MAP:
                        List optionsMap = this.sizeOptions();
                        ButtonFactory buttonMap = new ButtonFactory(captionA, captionB, optionsMap, Integer.valueOf(toggleWidth), access, Boolean.valueOf(false), JToggleButton.class);
                        return new ButtonRow(new Messages(labels[43]), mode, item, buttonMap, null);
                    case COLOR:
                        String modeLabel;
                        if (item instanceof Model) {
                        modeLabel = labels[17];
                        } else {
                            modeLabel = labels[8];
                        }

                        return new ValueRow(new Messages(modeLabel), DisplayKind.COLOR, item, null);
                    default:
                        return emptyElement;
                }
            }
    }

    protected ValueRow buildToggleRow(CheckFactory item, DisplayKind mode, AccessState access) {
        return this.buildColorRow(item, mode, access, Messages.DEFAULT, Messages.DEFAULT);
    }

    protected List<String> pivotOptions() {
        return ButtonFactory.listOf(labels[37], labels[11], labels[49]);
    }

    protected List<String> sizeOptions() {
        return ButtonFactory.listOf(labels[36], labels[41], labels[5]);
    }

    protected List<String> alignOptions() {
        return ButtonFactory.listOf(labels[48], labels[0], labels[27]);
    }

    public ValueRow buildLocalizeRow(CheckFactory item, AccessState access) {
        LocalizeAction localizeAction = new LocalizeAction(this, "");
        List optionsZoom = ButtonFactory.listOf(labels[34], labels[15]);
        Messages emptyCaption = Messages.DEFAULT;
        ButtonFactory button =
                new ButtonFactory(
                        emptyCaption, emptyCaption,
                        null,
                        optionsZoom,
                        Integer.valueOf(toggleWidth),
                        access,
                        Boolean.valueOf(false),
                        JButton.class,
                        null, null, localizeAction);
        String title =
                (item instanceof LocalizedFeature) ? labels[21] : labels[50];
        return new ButtonRow(new Messages(title), PropertyAction.LOCALIZE, item, button, labelStyle);
    }

    public List<Row> buildDefaultRows(CheckFactory holda) {
        return this.noRows(holda, AccessState.ENABLED, AccessState.ENABLED, AccessState.ENABLED, AccessState.ENABLED);
    }

    public List<Row> noRows(CheckFactory holda, AccessState firstAccess, AccessState secondAccess, AccessState thirdAccess, AccessState fourthAccess) {
        return new ArrayList<>();
    }

    @Override
    public List<unnamed.Row> buildChildSection(CheckFactory item) {
        List<unnamed.Row> top = new ArrayList<>();
        List<Row> children = new ArrayList<>();

        this.collectEntries(children, item);

        RowGroup groupChildren = new RowGroup(new Messages(labels[42]), 0, children.toArray(new Row[0]));
        top.add(groupChildren.withExpandedState(childGroupState));

        return top;
    }

    public boolean collectEntries(List<Row> out, CheckFactory item) {
        ClasspathHolder registry = ClasspathHolder.getInstance();

        if (!registry.hasEntries())
            return false;

        Consumer<Event> cons = ev -> this.addEntriesFor((EntryEvent) ev, item, out);

        if (registry.getEntryCount() > 1) {
            Log.logger.debug(labels[10] + item.getValue(PropertyKey2.NAME));
        }

        return registry.forEachEntry(cons, item);
    }

    private boolean addEntriesFor(EntryEvent event, CheckFactory item, List<Row> out) {

            RegistryEntry entry = ClasspathHolder.entryOf(event, item);

            if (entry == null)
                return false;

            if (entry.b == null)
                return false;

            Check check = entry.b;

            if (check == Check.ALL_GROUPS) {
                GroupRegistry.getGroups().forEach(group -> {
                    if (ClasspathHolder.hasValue(item.getValue(group))) {
                        out.add(new ValueRow(group.getLabel(), group, item, CaptionFactory.rowCaption()));
                    }
                });
            } else if (ClasspathHolder.hasValue(item.getValue(check))) {
                Row row = new ValueRow(check.getLabel(), check, item, CaptionFactory.rowCaption());
                out.add(row);
            }

            Log.logger.debug(labels[19] + check.name());

            return true;
    }

    @Override
    public unnamed.Row buildFooterRow(CheckFactory item) {
        AccessState creatorAccess = AccessState.READ_ONLY;
        AccessState tokenAccess = AccessState.ENABLED;
        AccessState timeAccess = AccessState.READ_ONLY;
        return this.buildCrudRow(item, creatorAccess, tokenAccess, timeAccess);
    }

    /**
     * Builds the footer row of the panel
     *
     * @param item        the item for which the panel is being built
     * @param roleAccess  access state of the creator field
     * @param tokenAccess access state of the remove button
     * @param timeAccess  access state of the creation date field
     */
    public Row buildCrudRow(CheckFactory item, AccessState roleAccess, AccessState tokenAccess, AccessState timeAccess) {
            Caption cap = new Caption(labels[25], labels[23], labels[2]);
            Caption capNormal = CaptionFactory.rowCaption();

            Caption capRemove = new Caption(labels[31], labels[12], "");
            capRemove.placement(labels[18]);

            List<String> messages = ButtonFactory.listOf(labels[47], labels[53]);

            CrudAction export = new CrudAction(this, "", item);
            FieldOptions creatorOptions = new FieldOptions(Messages.DEFAULT, Messages.DEFAULT, roleAccess, JTextField.class);
            ButtonFactory controllerButton = new ButtonFactory(Messages.DEFAULT, Messages.DEFAULT, messages, Integer.valueOf(32), tokenAccess, Boolean.valueOf(false), JButton.class);
            FieldOptions dateCreatedOptions = new FieldOptions(Messages.DEFAULT, Messages.DEFAULT, timeAccess, JTextField.class);
            ButtonFactory exportButton = new ButtonFactory(new Messages(labels[3]), Messages.DEFAULT, null, Integer.valueOf(32), AccessState.ENABLED, Boolean.valueOf(true), JButton.class, null, null, export);
            boolean exportEnabled = Environment.isDebug();

            return new RowGroup(Messages.DEFAULT, 2, cap,
                    (roleAccess != null) ? new FieldRow(new Messages(labels[35]), PropertyKey2.CREATOR, item, creatorOptions, capNormal) : emptyElement,
                    (tokenAccess != null) ? new ButtonRow(new Messages(labels[33]), PropertyAction.REMOVE, item, controllerButton, capRemove) : emptyElement,
                    (timeAccess != null) ? new FieldRow(new Messages(labels[28]), PropertyKey2.DATE_CREATED, item, dateCreatedOptions, capNormal) : emptyElement,
                    exportEnabled ? new ButtonRow(new Messages(labels[9]), PropertyKey2.EXPORT, item, exportButton, null) : emptyElement
            );

    }

    private static final String[] labels;

    // Decodes the string table, then initializes the static fields.
    static {
        String[] table = new String[54];
        int count = 0;
        String data = "";
        int length = "".length();
        char chunk = '\f';
        int offset = -1;
        int key = 116;
        boolean lastPart = false;
        while (offset + 1 < length) {
            char[] chars = data.substring(++offset, offset + chunk).toCharArray();
            int n = 0;
            do {
                int mask;
                switch (n % 7) {
                    case 0: {
                        mask = 29;
                        break;
                    }
                    case 1: {
                        mask = 62;
                        break;
                    }
                    case 2: {
                        mask = 48;
                        break;
                    }
                    case 3: {
                        mask = 5;
                        break;
                    }
                    case 4: {
                        mask = 92;
                        break;
                    }
                    case 5: {
                        mask = 28;
                        break;
                    }
                    default: {
                        mask = 111;
                        break;
                    }
                }
                chars[n] = (char) (chars[n] ^ (key ^ mask));
                ++n;
            } while (n < chars.length);
            table[count++] = new String(chars).intern();
            if ((offset += chunk) < length) {
                chunk = data.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            key = 24;
            data = "";
            length = "".length();
            chunk = '\u0003';
            offset = -1;
        }
        labels = table;
        emptyElement = new ValueRow(new Messages(labels[16]), CheckFactory.NONE, new Handler3(null), null);
        labelStyle = new Caption().layoutConstraints(labels[51]);
        toggleWidth = 32;
        rootGroup = new Caption().layoutConstraints(labels[29]).columnConstraints(labels[44]).rows("").placement("");
        optionsGroupState = new AtomicBoolean(false);
        childGroupState = new AtomicBoolean(true);
    }
}
