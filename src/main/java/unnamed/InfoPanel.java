/*
 * Builds a Swing details grid for one FailedSource and rebuilds it whenever the model, the view
 * mode or certain model events change. rebuild clears contentPanel and works out the five status
 * icons from the model and the ViewContext's view mode. It then picks one row-set builder by the
 * item's key, appends a summary table whose rows are gated by AngleUtils.isListedFor, and adds a
 * pairing row plus an options table when a matching peer item exists. The row builders read the
 * status icon fields and headerText that rebuild has just written, so rebuild must assign them
 * before calling any builder. Every label, message key and MigLayout constraint is read by index
 * from a static string table filled once when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

import net.miginfocom.swing.MigLayout;

/**
 * Acts as a ModelObserver, so onModelEvent can trigger a rebuild when another part of the program
 * changes the model.
 */
public class InfoPanel extends JPanel implements ModelObserver {
    private static final String emptyText;

    /**
     * These six icons are loaded in the constructor. Any that were not yet assigned when loading
     * threw stay null.
     */
    private ImageIcon iconNeutral;
    private ImageIcon iconOk;
    private ImageIcon iconWarning;
    private ImageIcon iconError;
    private ImageIcon iconPartial;
    private ImageIcon iconMissing;
    /**
     * Sentinel for "no icon". It starts as null, so comparing a mark against it is the same as
     * comparing against null.
     */
    private ImageIcon iconNone = null;

    /**
     * The single grid that rebuild clears and refills. Every row, header and cell that the
     * builders create ends up here.
     */
    private JPanel contentPanel = new JPanel();
    private FailedSource model = null;
    /**
     * addStyleRules writes into this kit's style sheet. By default Swing shares that style sheet
     * among all HTMLEditorKit instances, so rules added here also reach other default HTML views.
     */
    private HTMLEditorKit htmlKit = new HTMLEditorKit();

    private ViewContext context = null;

    /**
     * Icons chosen by rebuild for the status rows and read afterwards by the add*Rows builders.
     * rebuild reassigns some of them only on particular codes, so a value can carry over from an
     * earlier rebuild.
     */
    private ImageIcon statusPrimary;
    private ImageIcon statusSecondary;
    private ImageIcon statusTertiary;
    private ImageIcon statusQuaternary;
    private ImageIcon statusFifth;

    /**
     * Set by rebuild from the view mode on every pass, even when there is no model. addFormRows
     * shows it as a row.
     */
    private String headerText;

    /**
     * Filled once by the static initializer. All label texts, message keys and layout constraints
     * in this class are looked up here by fixed index, so indexes must stay in step with the
     * packed data.
     */
    private static final String[] stringTable;

    static {
        // The second unpack call starts writing at the count returned by the first, so the two
        // packed runs fill one array back to back. Together they must not exceed 171 entries.
        String[] table = new String[171];
        int count = unpackStrings("", '\n', 19, table, 0);
        unpackStrings("", '\'', 69, table, count);
        stringTable = table;
        emptyText = stringTable[89];
    }

    // Decodes a packed run of strings; after each chunk the next char gives the next chunk's length.
    private static int unpackStrings(String packed, int firstLength, int key, String[] out, int count) {
        // Each character is XORed with key ^ masks[index % 7], so the mask cycles every seven
        // characters within a chunk and restarts at 0 for each new chunk.
        int[] masks = {32, 2, 105, 12, 125, 66, 97};
        // Starts at -1 because the loop increments pos before reading, which makes the first chunk
        // begin at index 0.
        int pos = -1;
        int chunkLength = firstLength;
        while (pos + 1 < packed.length()) {
            pos++;
            // If a length character points past the end of the packed text, substring throws. That
            // would happen during class loading and abort it.
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            // Interning makes identical entries share one String instance.
            out[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packed.length()) {
                return count;
            }
            // The char just after a chunk is used as the next chunk's length. For example, with a
            // first length of 3, the chunk is read from 0 to 3, pos becomes 3, the length is read
            // at index 3, and the next pass increments pos to 4 and reads from there.
            chunkLength = packed.charAt(pos);
        }
        return count;
    }

    public InfoPanel(String name, Project2 project,
                     ViewContext viewContext) {
        this.statusPrimary = iconError;
        this.statusSecondary = iconError;
        this.statusTertiary = iconNeutral;
        this.statusQuaternary = iconNeutral;
        this.statusFifth = iconNeutral;

        this.context = viewContext;
        // Registers on both the global model bus and, if present, the view context. Either source
        // can call onModelEvent.
        App.getModelBus().register(this);

        if (this.context != null) {
            this.context.addObserver(this);
        }

        // All six icons share one base path and are loaded at size 16. They are loaded one at a
        // time in order, so an exception leaves the later ones unassigned.
        String iconBase = stringTable[122];
        try {
            this.iconPartial = IconLoader.load(iconBase, stringTable[137], 16);
            this.iconNeutral = IconLoader.load(iconBase, stringTable[149], 16);
            this.iconOk = IconLoader.load(iconBase, stringTable[156], 16);
            this.iconWarning = IconLoader.load(iconBase, stringTable[59], 16);
            this.iconError = IconLoader.load(iconBase, stringTable[111], 16);
            this.iconMissing = IconLoader.load(iconBase, stringTable[117], 16);
        } catch (Exception ex) {
            // A failed load is only logged. The panel still builds, and rows whose icons are null
            // simply show no picture.
            Log.logger.error(stringTable[71] + ex.getMessage());
        }

        // The outer panel holds just contentPanel. The grid's own layout is replaced on every
        // rebuild.
        setLayout(new MigLayout(stringTable[36]));
        add(this.contentPanel, stringTable[5]);

        this.model = null;

        this.addComponentListener(new ResizeListener(this));

        try {
            // Builds the first view. Exceptions are logged rather than thrown so that construction
            // always completes; with no context or no model the grid stays empty or header-only.
            rebuild();
        } catch (Exception ex) {
            Log.logger.error(Log.trace(ex));
        }
    }

    /**
     * Public entry point that redraws from the current model and view mode.
     */
    public void refresh() {
        rebuild();
    }

    /**
     * Accepts null. With a null model, rebuild clears the grid and stops after computing
     * headerText, leaving it empty.
     */
    public void setModel(FailedSource source) {
        this.model = source;
        rebuild();
    }

    /**
     * Row set for one item key: name, category, up to two optional attribute rows, then four
     * status icon rows. It is the only builder wrapped in try, so a failure part way through is
     * logged and keeps the rows already added.
     */
    private void addCoreRows() {
        try {
            addRow(stringTable[141], this.model.getName());
            addRow(stringTable[127], this.model.getCategory());

            // An attribute row appears only when the model returns a non-null value for that key.
            // The value is shown through toString.
            if (this.model.getAttribute(stringTable[163]) != null) {
                addRow(Messages.get(stringTable[132], new Object[0]),
                        this.model.getAttribute(stringTable[163]).toString());
            }

            if (this.model.getAttribute(stringTable[99]) != null) {
                addRow(Messages.get(stringTable[10], new Object[0]),
                        this.model.getAttribute(stringTable[99]).toString(), 2, true);
            }

            addIconRow(Messages.get(stringTable[48], new Object[0]), statusPrimary);
            addIconRow(Messages.get(stringTable[51], new Object[0]), statusSecondary);
            addIconRow(Messages.get(stringTable[66], new Object[0]), statusTertiary);
            addIconRow(Messages.get(stringTable[169], new Object[0]), statusQuaternary, 2, true);
        }

        catch (Exception caughtError) {
            Log.logger.error(Log.trace(caughtError));
        }
    }

    /**
     * Same pattern as addCoreRows with different label keys, but only the primary and quaternary
     * status rows are shown. Exceptions here propagate to rebuild's caller.
     */
    private void addBasicRows() {
            addRow(stringTable[44], this.model.getName());
            addRow(stringTable[121], this.model.getCategory());

            if (this.model.getAttribute(stringTable[163]) != null) {
                addRow(Messages.get(stringTable[49], new Object[0]),
                        this.model.getAttribute(stringTable[163]).toString());
            }

            if (this.model.getAttribute(stringTable[99]) != null) {
                addRow(Messages.get(stringTable[39], new Object[0]),
                        this.model.getAttribute(stringTable[99]).toString(), 2, true);
            }

            addIconRow(Messages.get(stringTable[104], new Object[0]), statusPrimary);
            addIconRow(Messages.get(stringTable[7], new Object[0]), statusQuaternary, true);
    }

    /**
     * Like addCoreRows, but it skips the secondary and tertiary status rows and adds a row for
     * statusFifth.
     */
    private void addExtendedRows() {
            addRow(stringTable[141], this.model.getName());
            addRow(stringTable[127], this.model.getCategory());

            if (this.model.getAttribute(stringTable[163]) != null) {
                addRow(Messages.get(stringTable[132], new Object[0]),
                        this.model.getAttribute(stringTable[163]).toString());
            }

            if (this.model.getAttribute(stringTable[99]) != null) {
                addRow(Messages.get(stringTable[10], new Object[0]),
                        this.model.getAttribute(stringTable[99]).toString(), 2, true);
            }

            addIconRow(Messages.get(stringTable[48], new Object[0]), statusPrimary);
            addIconRow(Messages.get(stringTable[169], new Object[0]), statusQuaternary, true);
            addIconRow(Messages.get(stringTable[110], new Object[0]), statusFifth, true);
    }

    /**
     * Same rows as addExtendedRows except for the message key used to label the statusFifth row.
     */
    private void addFullRows() {
            addRow(stringTable[141], this.model.getName());
            addRow(stringTable[127], this.model.getCategory());

            if (this.model.getAttribute(stringTable[163]) != null) {
                addRow(Messages.get(stringTable[132], new Object[0]),
                        this.model.getAttribute(stringTable[163]).toString());
            }

            if (this.model.getAttribute(stringTable[99]) != null) {
                addRow(Messages.get(stringTable[10], new Object[0]),
                        this.model.getAttribute(stringTable[99]).toString(), 2, true);
            }

            addIconRow(Messages.get(stringTable[48], new Object[0]), statusPrimary);
            addIconRow(Messages.get(stringTable[169], new Object[0]), statusQuaternary, true);
            addIconRow(Messages.get(stringTable[167], new Object[0]), statusFifth, true);
    }

    /**
     * Shows headerText and casts three attributes to String. A non-String attribute value would
     * throw ClassCastException here.
     */
    private void addFormRows() {
            addRow(stringTable[141], this.model.getName());
            addRow(stringTable[127], this.model.getCategory());

            if (this.model.getAttribute(stringTable[18]) != null) {
                addRow(Messages.get(stringTable[37], new Object[0]),
                        (String) this.model.getAttribute(stringTable[108]));
            }

            if (this.model.getAttribute(stringTable[113]) != null) {
                addRow(Messages.get(stringTable[43], new Object[0]),
                        (String) this.model.getAttribute(stringTable[67]));
            }

            if (this.model.getAttribute(stringTable[90]) != null) {
                addRow(Messages.get(stringTable[23], new Object[0]),
                        (String) this.model.getAttribute(stringTable[72]), true);
            }

            addRow(Messages.get(stringTable[8], new Object[0]), this.headerText);
            addIconRow(Messages.get(stringTable[48], new Object[0]), statusPrimary);
            addIconRow(Messages.get(stringTable[94], new Object[0]), statusSecondary, 2);
            addIconRow(Messages.get(stringTable[169], new Object[0]), statusQuaternary, 2, true);
    }

    /**
     * Adds one label cell and one value cell to contentPanel. The label's matte border leaves out
     * the right edge and the value's leaves out the left edge, so the pair draws as one boxed row.
     */
    private void addRow(String labelName, String value, int index, boolean flag) {
        try {
            JLabel labelComponent = new JLabel("");
            JLabel valueComponent = new JLabel("");
            String prefix = "";
            // A null value is shown as blank instead of the text "null".
            if (value == null) value = "";

            labelComponent.setText(labelName);
            labelComponent.setOpaque(true);
            labelComponent.setBackground(new Color(240, 240, 240));
            labelComponent.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
            labelComponent.setHorizontalAlignment(SwingConstants.RIGHT);
            boldLabel(labelComponent);

            this.contentPanel.add(labelComponent, stringTable[126]);

            // The leading space keeps the value text off the left border.
            valueComponent.setText(" " + value);
            valueComponent.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
            valueComponent.setOpaque(true);
            valueComponent.setBackground(new Color(240, 240, 240));

            // The layout constraint is built from a base string plus an optional flag suffix and
            // then an optional index suffix; an index of 0 or less adds nothing.
            if (flag) prefix += stringTable[55];
            if (index > 0) prefix += stringTable[1] + index;

            this.contentPanel.add(valueComponent, stringTable[63] + prefix);
        } catch (Exception ex) {
            Log.logger.error(Log.trace(ex));
        }
    }

    /**
     * Convenience form with no index and no flag. The extra try only logs, since the four-argument
     * form already catches its own exceptions.
     */
    private void addRow(String labelName, String value) {
        try {
            addRow(labelName, value, 0, false);
        } catch (Exception ex) {
            Log.logger.error(Log.trace(ex));
        }
    }

    private void addRow(String labelName, String value, boolean flag) {
        addRow(labelName, value, 0, flag);
    }

    /**
     * Adds a bold, right-aligned label and a cell holding the icon. Both are tinted by which
     * status icon is shown.
     */
    private void addIconRow(String text, ImageIcon icon, int span, boolean flag) {
        JLabel labelComponent = new JLabel();
        JLabel iconComponent = new JLabel();
        String prefix = "";

        labelComponent.setText(text);
        labelComponent.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
        labelComponent.setHorizontalAlignment(SwingConstants.RIGHT);
        labelComponent.setOpaque(true);

        Color rowColor = new Color(240, 240, 240);
        boldLabel(labelComponent);
        this.contentPanel.add(labelComponent, stringTable[151]);

        iconComponent.setIcon(icon);
        iconComponent.setOpaque(true);

        // Matched by reference against the loaded icons, not by image content. Error gives pink,
        // ok gives green, warning gives yellow, and anything else, including partial, missing or
        // null, keeps the light gray.
        if (icon == this.iconError) rowColor = new Color(255, 220, 220);
        if (icon == this.iconOk) rowColor = new Color(230, 255, 230);
        if (icon == this.iconWarning) rowColor = new Color(255, 255, 230);

        labelComponent.setBackground(rowColor);
        iconComponent.setBackground(rowColor);

        iconComponent.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));

        // The suffix order here is span and then flag, the reverse of addRow's order.
        if (span > 0) prefix += stringTable[80] + span;
        if (flag) prefix += stringTable[135];

        this.contentPanel.add(iconComponent, stringTable[130] + prefix);
    }

    private void addIconRow(String text, ImageIcon icon) {
        addIconRow(text, icon, 0, false);
    }

    private void addIconRow(String text, ImageIcon icon, boolean flag) {
        addIconRow(text, icon, 0, flag);
    }

    private void addIconRow(String text, ImageIcon icon, int span) {
        addIconRow(text, icon, span, false);
    }

    /**
     * Each string is passed unchanged to StyleSheet.addRule, in array order, so later rules can
     * override earlier ones.
     */
    public void addStyleRules(String[] rules) {
        StyleSheet stylesheet = this.htmlKit.getStyleSheet();

        for (String rule : rules) {
            stylesheet.addRule(rule);
        }
    }

    /**
     * Writes a five-column header row into contentPanel, then appends one detail row for each type
     * that AngleUtils.isListedFor accepts for the model. rebuild always passes -1 as rowIndex.
     */
    private JPanel buildSummaryPanel(int viewMode, int rowIndex) {
        JLabel headerQuadrant = new JLabel();
        JLabel headerTrend = new JLabel();
        JLabel headerHeading = new JLabel();
        JLabel headerType = new JLabel();
        JLabel headerRange = new JLabel();

        // All headers derive their font from a fresh JLabel's default font, not from any
        // already-styled label.
        Font baseFont = headerQuadrant.getFont();

        styleHeaderLabel(headerQuadrant, baseFont, stringTable[115]);
        styleHeaderLabel(headerTrend, baseFont, stringTable[160]);
        styleHeaderLabel(headerHeading, baseFont, stringTable[11]);
        styleHeaderLabel(headerType, baseFont, stringTable[128]);
        styleHeaderLabel(headerRange, baseFont, stringTable[3]);

        this.contentPanel.add(headerQuadrant, stringTable[6]);
        this.contentPanel.add(headerTrend, stringTable[52]);
        this.contentPanel.add(headerHeading, stringTable[52]);
        this.contentPanel.add(headerType, stringTable[52]);
        this.contentPanel.add(headerRange, stringTable[12]);

        // With no model, only the headers are shown.
        if (this.model == null) return this.contentPanel;

        String itemKey = this.model.getKey();

        // The checks run in a fixed order, and that order becomes the row order in the grid.
        // addDetailRow returns the panel it was given, so these reassignments keep the same
        // contentPanel.
        if (AngleUtils.isListedFor(stringTable[158], this.model))
            this.contentPanel = addDetailRow(stringTable[77], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[153], this.model))
            this.contentPanel = addDetailRow(stringTable[2], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[0], this.model))
            this.contentPanel = addDetailRow(stringTable[34], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[19], this.model))
            this.contentPanel = addDetailRow(stringTable[31], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[61], this.model))
            this.contentPanel = addDetailRow(stringTable[42], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[145], this.model))
            this.contentPanel = addDetailRow(stringTable[22], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[9], this.model))
            this.contentPanel = addDetailRow(stringTable[95], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[101], this.model))
            this.contentPanel = addDetailRow(stringTable[81], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[143], this.model))
            this.contentPanel = addDetailRow(stringTable[50], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[62], this.model))
            this.contentPanel = addDetailRow(stringTable[152], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[15], this.model))
            this.contentPanel = addDetailRow(stringTable[68], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[98], this.model))
            this.contentPanel = addDetailRow(stringTable[146], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[96], this.model))
            this.contentPanel = addDetailRow(stringTable[134], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[32], this.model))
            this.contentPanel = addDetailRow(stringTable[24], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[65], this.model))
            this.contentPanel = addDetailRow(stringTable[161], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[155], this.model))
            this.contentPanel = addDetailRow(stringTable[103], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[147], this.model))
            this.contentPanel = addDetailRow(stringTable[91], viewMode, rowIndex, this.contentPanel);

        // The item key is compared ignoring case. Either of two keys adds two rows with no
        // isListedFor check. A null key would throw here.
        if (itemKey.equalsIgnoreCase(stringTable[92]) ||
            itemKey.equalsIgnoreCase(stringTable[93])) {
            this.contentPanel = addDetailRow(stringTable[38], viewMode, rowIndex, this.contentPanel);
            this.contentPanel = addDetailRow(stringTable[27], viewMode, rowIndex, this.contentPanel);
        }

        if (AngleUtils.isListedFor(stringTable[157], this.model))
            this.contentPanel = addDetailRow(stringTable[118], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[78], this.model))
            this.contentPanel = addDetailRow(stringTable[112], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[97], this.model))
            this.contentPanel = addDetailRow(stringTable[102], viewMode, rowIndex, this.contentPanel);
        if (AngleUtils.isListedFor(stringTable[74], this.model))
            this.contentPanel = addDetailRow(stringTable[60], viewMode, rowIndex, this.contentPanel);

        return this.contentPanel;
    }

    /**
     * Gives a header cell its translated text, a gray box and a white background.
     */
    private void styleHeaderLabel(JLabel label, Font baseFont, String titleKey) {
        label.setText(Messages.get(titleKey, new Object[0]));
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setBorder(BorderFactory.createLineBorder(Color.gray));
        label.setOpaque(true);
        label.setBackground(Color.white);
        // Font.BOLD is 1, so XOR toggles bold: a plain default font becomes bold, while an already
        // bold font would turn plain. boldLabel uses OR so that it always ends bold.
        label.setFont(baseFont.deriveFont(baseFont.getStyle() ^ 1));
    }

    /**
     * The header labels go into contentPanel, while the status rows go into the panel argument.
     * rebuild passes contentPanel, so both end up in one grid.
     */
    private JPanel buildOptionsPanel(JPanel panel) {
        JLabel flagHeader = new JLabel();
        JLabel ratingHeader = new JLabel();
        JLabel measureHeader = new JLabel();
        JLabel limitHeader = new JLabel();
        JLabel resultHeader = new JLabel();

        Font baseFont = flagHeader.getFont();

        styleHeaderLabel(flagHeader, baseFont, stringTable[159]);
        styleHeaderLabel(ratingHeader, baseFont, stringTable[165]);
        styleHeaderLabel(measureHeader, baseFont, stringTable[26]);
        styleHeaderLabel(limitHeader, baseFont, stringTable[114]);
        styleHeaderLabel(resultHeader, baseFont, stringTable[41]);

        this.contentPanel.add(flagHeader, stringTable[52]);
        this.contentPanel.add(ratingHeader, stringTable[20]);
        this.contentPanel.add(limitHeader, stringTable[52]);
        this.contentPanel.add(resultHeader, stringTable[46]);

        // Without a model, only the headers appear.
        if (model == null) return panel;

        String categoryName = model.getCategory();

        // Each accepted type adds a status row through addStatusRow. The pair of keys for each
        // check is fixed, and the rows keep this order.
        if (AngleUtils.isListedFor(stringTable[138], model))
            addStatusRow(panel, stringTable[139]);
        if (AngleUtils.isListedFor(stringTable[4], model))
            addStatusRow(panel, stringTable[14]);
        if (AngleUtils.isListedFor(stringTable[142], model))
            addStatusRow(panel, stringTable[166]);
        if (AngleUtils.isListedFor(stringTable[35], model))
            addStatusRow(panel, stringTable[131]);
        if (AngleUtils.isListedFor(stringTable[28], model))
            addStatusRow(panel, stringTable[76]);
        if (AngleUtils.isListedFor(stringTable[124], model))
            addStatusRow(panel, stringTable[17]);

        return panel;
    }

    /**
     * Adds one four-cell row for six recognised types. Each branch picks a fixed identifier, a
     * tolerance text from AngleUtils, a detail from model.describe and a state from model.kindOf,
     * with view mode fixed at 1 and row index -1.
     */
    private JPanel addStatusRow(JPanel panel, String type) {
        if (this.model == null) return panel;

        String angleUid;
        String angleName;
        String angleText;
        String detail;
        int stateCode;
        int customKind = -1;
        // Prefix that is put in front of a non-empty tolerance text in every branch.
        String labelText = Messages.get(stringTable[100], new Object[0]);

        if (type.equals(stringTable[131])) {
            angleUid = stringTable[106];
            angleName = AngleUtils.formatMinorTolerance();
            // "".equals(null) is false, so the null check still matters. Both an empty and a null
            // tolerance give "", and anything else gives the prefix followed by the tolerance.
            angleText = !"".equals(angleName) && angleName != null ? labelText + angleName + "" : "";
            detail = this.model.describe(
                    NameParser.buildLabel(type, -1, -1, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, 1, customKind));
        } else if (type.equals(stringTable[139])) {
            angleUid = stringTable[53];
            angleName = AngleUtils.formatMajorTolerance();
            angleText = !"".equals(angleName) && angleName != null ? labelText + angleName + "" : "";
            detail = this.model.describe(
                    NameParser.buildLabel(type, -1, -1, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, 1, customKind));
        } else if (type.equals(stringTable[76])) {
            angleUid = stringTable[64];
            angleName = AngleUtils.formatAngleI();
            angleText = !"".equals(angleName) && angleName != null ? labelText + angleName + "" : "";
            // Unlike the other branches, this one passes false as the last builder argument.
            detail = this.model.describe(
                    NameParser.buildLabel(type, -1, -1, false, false, false, false, false));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, 1, customKind));
        } else if (type.equals(stringTable[14])) {
            angleUid = stringTable[73];
            angleName = AngleUtils.formatMinorTolerance();
            angleText = !"".equals(angleName) && angleName != null ? labelText + angleName + "" : "";
            detail = this.model.describe(
                    NameParser.buildLabel(type, -1, -1, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, 1, customKind));
        } else if (type.equals(stringTable[17])) {
            angleUid = stringTable[69];
            angleName = AngleUtils.formatAngleJ();
            angleText = !"".equals(angleName) && angleName != null ? labelText + angleName + "" : "";
            detail = this.model.describe(
                    NameParser.buildLabel(type, -1, -1, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, 1, customKind));
        } else if (type.equals(stringTable[166])) {
            angleUid = stringTable[129];
            angleName = AngleUtils.formatMinorTolerance();
            angleText = !"".equals(angleName) && angleName != null ? labelText + angleName + "" : "";
            detail = this.model.describe(
                    NameParser.buildLabel(type, -1, -1, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, 1, customKind));
        } else {
            // An unrecognised type adds nothing and returns the panel unchanged.
            return panel;
        }

        ImageIcon mark;

        // kindOf 1 maps to the ok icon and 0 to the error icon. Any other code gives iconNone, and
        // the cell stays without an icon.
        if (stateCode == 1) mark = iconOk;
        else if (stateCode == 0) mark = iconError;
        else mark = iconNone;

        // Cells in order: bold identifier, tolerance text, detail, icon. The icon cell uses a
        // different constraint from the other cells.
        JLabel col1 = createCell(angleUid, true);
        panel.add(col1, stringTable[52]);
        panel.add(createCell(angleText, false), stringTable[54]);
        panel.add(createCell(detail, false), stringTable[52]);
        JLabel icon = createCell("", false);

        if (mark != iconNone) {
            icon.setIcon(mark);
        }

        panel.add(icon, stringTable[46]);
        return panel;
    }

    /**
     * Public row builder used by buildSummaryPanel. It fills five cells: identifier, name, text,
     * detail and state icon. Every branch queries the model with the same viewMode and rowIndex
     * through NameParser.
     */
    public JPanel addDetailRow(String type, int viewMode, int rowIndex, JPanel panel) {
        String angleName = null;
        String angleText = null;
        String detail = null;
        int stateCode = -1;
        String angleUid = null;

        // Prefix for non-empty tolerance texts, taken from a different message key than the one
        // addStatusRow uses.
        String labelText = Messages.get(stringTable[16], new Object[0]);

        // In this shape the name joins the raw described value, a separator and the primary
        // tolerance. The text is the described value built with the fourth argument false, and the
        // detail describes a companion key, not the type itself.
        if (type.equals(stringTable[136])) {
            angleUid = stringTable[25];
            String rawValue = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, true, false, false, false, true));
            angleName = rawValue + stringTable[86] + AngleUtils.formatPrimaryTolerance() + "";
            angleText = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            detail = this.model.describe(
                    NameParser.buildLabel(stringTable[162], viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[88])) {
            angleUid = stringTable[75];
            String rawValue = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, true, false, false, false, true));
            angleName = rawValue + stringTable[86] + AngleUtils.formatPrimaryTolerance() + "";
            angleText = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            detail = this.model.describe(
                    NameParser.buildLabel(stringTable[170], viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[91])) {
            // Tolerance shape: the name is the prefix plus the tolerance, or "" when that is null
            // or empty. The text cell is a single space, and the detail describes the type itself.
            angleUid = Messages.get(stringTable[70], new Object[0]);
            String tolerance = AngleUtils.formatTiltAngle();
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, false));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[103])) {
            angleUid = Messages.get(stringTable[40], new Object[0]);
            String tolerance = AngleUtils.formatBaseAngle();
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, false));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[68])) {
            angleUid = stringTable[68];
            // The range text is computed from the model's orientation label, while the size-based
            // branches use symmetricRangeText on the size label.
            String tolerance = AngleUtils.rangeText(this.model.getOrientationLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[81])) {
            angleUid = stringTable[81];
            String tolerance = AngleUtils.symmetricRangeText(this.model.getSizeLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[50])) {
            angleUid = stringTable[50];
            String tolerance = AngleUtils.symmetricRangeText(this.model.getSizeLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[161])) {
            angleUid = stringTable[161];
            String tolerance = AngleUtils.rangeText(this.model.getOrientationLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[146])) {
            angleUid = stringTable[146];
            String tolerance = AngleUtils.symmetricRangeText(this.model.getSizeLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[134])) {
            angleUid = stringTable[134];
            String tolerance = AngleUtils.symmetricRangeText(this.model.getSizeLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[152])) {
            angleUid = Messages.get(stringTable[133], new Object[0]);
            String tolerance = AngleUtils.symmetricRangeText(this.model.getSizeLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[24])) {
            angleUid = stringTable[24];
            String tolerance = AngleUtils.symmetricRangeText(this.model.getSizeLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[118])) {
            angleUid = stringTable[45];
            String tolerance = AngleUtils.formatAngleOf(this.model.getFontSize());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[112])) {
            angleUid = Messages.get(stringTable[144], new Object[0]);
            String tolerance = AngleUtils.formatItemTolerance(this.model);
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[102])) {
            angleUid = Messages.get(stringTable[168], new Object[0]);
            String tolerance = AngleUtils.formatItemTolerance(this.model);
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[60])) {
            angleUid = Messages.get(stringTable[105], new Object[0]);
            String tolerance = AngleUtils.formatItemTolerance(this.model);
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[95])) {
            // These branches leave the identifier cell empty and take the detail from a companion
            // key and not from the type.
            angleUid = "";
            String tolerance = AngleUtils.rangeText(this.model.getOrientationLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(stringTable[119], viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[31])) {
            angleUid = "";
            String tolerance = AngleUtils.symmetricRangeText(this.model.getSizeLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(stringTable[56], viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[42])) {
            angleUid = "";
            String tolerance = AngleUtils.symmetricRangeText(this.model.getSizeLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(stringTable[109], viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[77])) {
            // Flag shape: the name joins the raw described entry, a separator and
            // model.isFlagSet(type) turned into a string. This branch uses a different separator
            // from the two similar branches after it.
            angleUid = "";
            String rawEntry = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, true, false, false, false, true));
            angleName = rawEntry + stringTable[107] + this.model.isFlagSet(type) + "";
            angleText = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            detail = this.model.describe(
                    NameParser.buildLabel(stringTable[83], viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[2])) {
            angleUid = "";
            String rawEntry = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, true, false, false, false, true));
            angleName = rawEntry + stringTable[86] + this.model.isFlagSet(type) + "";
            angleText = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            detail = this.model.describe(
                    NameParser.buildLabel(stringTable[120], viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[34])) {
            angleUid = "";
            String rawEntry = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, true, false, false, false, true));
            angleName = rawEntry + stringTable[86] + this.model.isFlagSet(type) + "";
            angleText = this.model.describe(
                    NameParser.buildLabel(type, viewMode, rowIndex, false, false, false, false, true));
            detail = this.model.describe(
                    NameParser.buildLabel(stringTable[82], viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        } else if (type.equals(stringTable[22])) {
            angleUid = Messages.get(stringTable[125], new Object[0]);
            String tolerance = AngleUtils.symmetricRangeText(this.model.getSizeLabel());
            angleName = !"".equals(tolerance) && tolerance != null ? labelText + tolerance + "" : "";
            angleText = " ";
            detail = this.model.describe(
                    NameParser.buildLabel(stringTable[164], viewMode, rowIndex, false, false, false, false, true));
            stateCode = this.model.kindOf(
                    NameParser.buildSimpleLabel(type, viewMode, rowIndex));
        }

        // An unknown type still gets a row, with empty cells and no icon
        ImageIcon mark;
        // Same state mapping as addStatusRow: 1 is ok, 0 is error, and anything else leaves the
        // icon cell blank. For an unmatched type stateCode stays -1.
        if (stateCode == 1) mark = iconOk;
        else if (stateCode == 0) mark = iconError;
        else mark = iconNone;

        // Cells in order: bold identifier, name, text, detail and icon. Unmatched types pass null
        // texts, which JLabel shows as empty.
        JLabel col1 = createCell(angleUid, true);
        panel.add(col1, stringTable[52]);
        panel.add(createCell(angleName, false), stringTable[52]);
        panel.add(createCell(angleText, false), stringTable[52]);
        panel.add(createCell(detail, false), stringTable[52]);
        JLabel icon = createCell("", false);

        if (mark != iconNone) icon.setIcon(mark);

        panel.add(icon, stringTable[46]);

        return panel;
    }

    /**
     * Centered, white, light-gray-bordered grid cell. The bold option is used for the identifier
     * column.
     */
    private JLabel createCell(String text, boolean bold) {
        JLabel cell = new JLabel();
        cell.setText(text);
        cell.setBorder(BorderFactory.createLineBorder(Color.lightGray));
        cell.setHorizontalAlignment(SwingConstants.CENTER);
        if (bold) boldLabel(cell);
        cell.setOpaque(true);
        cell.setBackground(Color.white);
        return cell;
    }

    private void boldLabel(JLabel label) {
        Font baseFont = label.getFont();
        // OR with 1 (Font.BOLD) keeps any italic bit and always ends up bold.
        label.setFont(baseFont.deriveFont(baseFont.getStyle() | 1));
    }

    /**
     * Central redraw. It clears the grid, sets its layout and header text, derives the status
     * icons, picks the row set by item key, then appends the summary and the optional pairing and
     * options sections.
     */
    final void rebuild() {
        // With no context, nothing happens at all, and not even the previous rows are cleared.
        if (this.context == null) return;

        // Removes every previous row before anything is added. Revalidate and repaint make Swing
        // lay out and redraw the emptied panel.
        contentPanel.removeAll();
        contentPanel.revalidate();
        contentPanel.repaint();

        // A new MigLayout is installed on each pass, so constraints from earlier rebuilds do not
        // carry over.
        contentPanel.setLayout(new MigLayout(stringTable[21], stringTable[29], stringTable[47]));

        int viewMode = this.context.getViewMode();
        // View mode 2 picks one header text and any other mode picks the other. This runs before
        // the model null check.
        this.headerText = (viewMode == 2)
                ? stringTable[148]
                : stringTable[13];

        if (model == null) return;

        String itemKey = model.getKey();
        // Enabled for the current view mode shows the ok icon; otherwise the row shows no icon.
        statusPrimary = model.isEnabled(viewMode) ? iconOk : iconNone;

        // Status 1 gives the partial icon, 0 gives the missing icon, and any other code leaves
        // statusSecondary as it was. statusTertiary changes only inside status 1, to warning for
        // checkStatus 1 or error for 0.
        int checkStatus = model.getStatusCode();
        if (checkStatus == 1) {
            statusSecondary = iconPartial;
            if (model.checkStatus() == 1) {
                statusTertiary = iconWarning;
            }
            if (model.checkStatus() == 0) {
                statusTertiary = iconError;
            }
        } else if (checkStatus == 0) {
            statusSecondary = iconMissing;
        }

        // Level 1 gives ok and 0 gives error. Any other value keeps the previous statusQuaternary.
        int levelValue = model.getLevel(viewMode);
        if (levelValue == 1) {
            statusQuaternary = iconOk;
        } else if (levelValue == 0) {
            statusQuaternary = iconError;
        }

        // A count of 1 gives the ok icon, and every other count, including 0 and negative values,
        // gives the error icon.
        int countValue = model.getCount(stringTable[154]);
        if (countValue == 1) {
            statusFifth = iconOk;
        } else if (countValue == 0) {
            statusFifth = iconError;
        } else {
            statusFifth = iconError;
        }

        // The item key picks one row set, and two different keys both use addFormRows. A key that
        // matches none gets a single row with an empty label and a translated message.
        if (itemKey.equals(stringTable[150])) {
            addExtendedRows();
        } else if (itemKey.equals(stringTable[33])) {
            addFormRows();
        } else if (itemKey.equals(stringTable[57])) {
            addFullRows();
        } else if (itemKey.equals(stringTable[140])) {
            addBasicRows();
        } else if (itemKey.equals(stringTable[87])) {
            addCoreRows();
        } else if (itemKey.equals(stringTable[116])) {
            addFormRows();
        } else {
            addRow("", Messages.get(stringTable[85], new Object[0]));
        }

        // The summary table is added for every model, whichever row set was chosen above.
        buildSummaryPanel(viewMode, -1);

        // The pairing row and options table appear only when a peer item exists, is a QuadPanel
        // and has the expected category. The row's value joins this model's label and the peer's
        // label with a separator.
        FailedSource peerItem = AngleUtils.findPeerItem(this.model);
        if (peerItem != null && peerItem instanceof QuadPanel &&
                stringTable[79].equals(peerItem.getCategory())) {
            addRow(Messages.get(stringTable[58], new Object[0]),
                    model.getLabel() + stringTable[30] + peerItem.getLabel(), true);
            buildOptionsPanel(this.contentPanel);
        }
    }

    /**
     * Events that change names, grouping, comments, hyperlinks or end create mode always trigger a
     * rebuild. Every other event type is ignored.
     */
    @Override
    public void onModelEvent(ModelEvent event) {
        switch (event.getType()) {
            case SRC_LOCATOR_NAME_MODIFIED:
            case NAME_MODIFIED:
            case ITEM_GROUP_MODIFIED:
            case COMMENTS_MODIFIED:
            case HYPERLINK_MODIFIED:
            case CREATE_MODE_TERMINATED:
                rebuild();
                return;
            case STRUCTURE_MODIFIED:
            case MATRIX_MODIFIED:
                // Structure and matrix changes trigger a rebuild only while the event is not
                // completed; a completed one does nothing.
                if (!event.isCompleted()) {
                    rebuild();
                }
                return;
            default:
                return;
        }
    }
}
