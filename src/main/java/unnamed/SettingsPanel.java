/*
 * Builds a scrollable Swing settings panel: entry sections from three config sources sit above two
 * hand-built groups of checkboxes and spinners. Sections are kept in `sections`. Each hand-built
 * group registers a SettingBinding that pairs a load action (config to widgets) with a store
 * action (widgets to workspace, engine and config). Every checkbox and spinner built here reports
 * edits through notifyChanged, which runs the optional listener and recounts section errors.
 * applyAll loads sections and then bindings, save stores in the same order, and confirmSave warns
 * instead of saving while any section reports errors.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import model.Entry;
import net.miginfocom.swing.MigLayout;

/**
 * Base class for general settings panels.
 */
public class SettingsPanel extends JPanel {
    private static final long serialVersionUID = 4624285160587398383L;

    /**
     * Bounds shared by the models and tooltips of the offset, limit, delta and size spinners; the
     * scale and ratio spinners use their own literal ranges.
     */
    private static final int MAX_SPINNER_VALUE = 40;
    private static final int MIN_SPINNER_VALUE = 1;

    /** Called when user changes something. */
    @Nullable2 protected Runnable changeListener;

    /** All sections on the panel. */
    @NonNull protected List<PanelSection> sections = new ArrayList<>();

    /** Binds list of items to app config. */
    @NonNull List<SettingBinding> bindings = new ArrayList<>();

    /**
     * Read by every binding lambda; the constructor rejects null, so later code dereferences it
     * without checks.
     */
    @NonNull
    private Workspace settings;
    /**
     * Error count cached by countTotal; hasErrors recounts before reading it.
     */
    private int total;
    /**
     * The widget fields are assigned in createSmoothPanel and createSignPanel and read back only
     * by the binding lambdas, so those methods must run before any load or store.
     */
    private JCheckBox smoothBox;
    private JCheckBox reverseBox;
    private JSpinner offsetSpinner;
    private JCheckBox enabledBox;
    private JSpinner limitSpinner;
    private JCheckBox signBox;
    private JSpinner deltaSpinner;
    private JCheckBox autoBox;
    private JSpinner sizeSpinner;

    /**
     * Filled once by the static initializer when the class loads; entries are used by index as
     * MigLayout constraints, border keys and message keys.
     */
    private static final String[] STRINGS;

    /**
     * Gets settings base object.
     *
     * @return the settings
     */
    @NonNull
    Workspace getSettings() {
        return settings;
    }


    /**
     * Gets main engine from the app.
     *
     * @return the engine.
     */
    @NonNull
    App2 getEngine() {
        return settings.getApp();
    }


    /**
     * Create all panel elements.
     *
     * @param settings   the settings
     * @param changeListener handler to call on change
     */
    SettingsPanel(Workspace settings, @Nullable2 Runnable changeListener) {
        // A null workspace fails here with NullPointerException before any widget is built.
        this.settings = Objects.requireNonNull(settings);
        this.changeListener = changeListener;
        setLayout(new MigLayout("", STRINGS[29], STRINGS[44]));

        JScrollPane scrollPane = new JScrollPane();
        add(scrollPane, STRINGS[34]);

        JPanel rootPanel = new JPanel();
        scrollPane.setViewportView(rootPanel);
        rootPanel.setLayout(new MigLayout(STRINGS[19], STRINGS[44], STRINGS[22]));

        // Clear any previous bindings.
        bindings.clear();
        // Sections are added before the two hand-built panels, so they appear above them in the
        // root layout.
        populate(rootPanel);

        // Add parameter sections
        rootPanel.add(createSmoothPanel());
        rootPanel.add(createSignPanel());

        // Runs last so that both bindings are registered and the widgets show stored values
        // instead of the spinner start value of 5.
        applyChanges();
    }


    /**
     * Populate panel with sections.
     *
     * @param rootPanel root panel
     */
    protected void populate(JPanel rootPanel) {
        // Clearing first keeps a repeated call from appending a second copy of each section to the
        // list; components already added to rootPanel are not removed here.
        sections.clear();

        // Add config sections
        rootPanel.add(addSection(SharpnessConfig.getEntries(), SharpnessConfig.getTitle().toString()));
        rootPanel.add(addSection(AngleConfig.getEntries(), AngleConfig.getTitle().toString()));
        rootPanel.add(addSection(KeyboardNavigationController.getEntries(), KeyboardNavigationController.getTitle().toString()));
    }


    /**
     * Executes external change listener.
     */
    private void notifyChanged() {
        if (changeListener != null) {
            changeListener.run();
        }
        // Keeps the cached total current after each widget edit, even when no listener is set.
        countTotal();
    }


    /**
     * Gets number of incorrect values.
     *
     * @return number of problems
     */
    protected int countTotal() {
        ControlPanel.getStyleName();
        total = 0;
        // Sums per-section error counts; with no sections the result is 0.
        for (PanelSection s : sections) {
            total += s.countErrors();
        }
        return total;
    }


    /**
     * Add another section.
     *
     * @param list list of entries
     * @param title section title
     * @return Panel section
     */
    private PanelSection addSection(@NonNull List<Entry> list, @NonNull String title) {
        // The section receives the Runnable held at this moment, so reassigning changeListener
        // later does not reach sections already built.
        PanelSection section = new PanelSection(list, title, changeListener);
        sections.add(section);
        return section;
    }


    /**
     * Loads the config values into all components.
     *
     * @return true, if all sections were loaded
     */
    public boolean applyAll() {
        ControlPanel.getStyleName();
        // Returns false at the first section whose load fails, leaving later sections and all
        // bindings unloaded.
        for (PanelSection s : sections) {
            if (!s.load()) {
                return false;
            }
        }

        // Bindings run in registration order, smooth group first, then sign group.
        for (SettingBinding b : bindings) {
            b.load();
        }
        return true;
    }


    /**
     * Stores the values of all components in the config.
     *
     * @return true, if successful
     */
    public boolean save() {
        ControlPanel.getStyleName();
        // Same early exit as applyAll: sections before the failing one have already saved, but no
        // binding stores anything.
        for (PanelSection s : sections) {
            if (!s.save()) {
                return false;
            }
        }

        for (SettingBinding b : bindings) {
            b.store();
        }

        return true;
    }


    /**
     * Validate values and save them if everything is ok.
     *
     * @return true if save was successful
     */
    public final boolean confirmSave() {
        // Make sure no errors are detected
        if (hasErrors()) {
            // The warning is parented to the workspace frame; message and title are formatted from
            // fixed keys with no arguments.
            JOptionPane.showMessageDialog(getSettings().getFrame(),
                    Messages.format(STRINGS[20], new Object[0]),
                    Messages.format(STRINGS[17], new Object[0]), JOptionPane.WARNING_MESSAGE);
            return false;
        }
        // Passing the error check is not enough: save still returns false if a section's save
        // fails.
        return save();
    }


    /**
     * Check if any error is detected.
     *
     * @return true - if any error is detected
     */
    private boolean hasErrors() {
        countTotal();
        return total > 0;
    }


    /**
     * Loads the config values into all components, ignoring the result.
     *
     * @return always true
     */
    public final boolean applyChanges() {
        // The applyAll result is discarded, so a failed section load still yields true here.
        applyAll();
        return true;
    }

    /**
     * Create the panel.
     */
    public final JPanel createSmoothPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[4]), Messages2.get(STRINGS[24]), TitledBorder.LEADING, TitledBorder.TOP, null));

        panel.setLayout(new MigLayout("", STRINGS[13], STRINGS[46]));

        // Each listener below calls notifyChanged, so any edit triggers the external listener and
        // an error recount.
        smoothBox = new JCheckBox(Messages2.get(STRINGS[40]));
        smoothBox.addActionListener(e -> notifyChanged());
        panel.add(smoothBox, STRINGS[18]);

        panel.add(new JLabel(Messages2.get(STRINGS[27])), STRINGS[28]);

        offsetSpinner = new JSpinner();
        offsetSpinner.setToolTipText(Messages.format(STRINGS[43], MIN_SPINNER_VALUE, MAX_SPINNER_VALUE));
        offsetSpinner.addChangeListener(e -> notifyChanged());
        // The offset spinner holds only the magnitude, 1 to 40; the direction lives in reverseBox
        // and is recombined by getOffset.
        offsetSpinner.setModel(new SpinnerNumberModel(5, MIN_SPINNER_VALUE, MAX_SPINNER_VALUE, 1));
        panel.add(offsetSpinner, STRINGS[26]);

        reverseBox = new JCheckBox(Messages2.get(STRINGS[2]));
        reverseBox.addActionListener(e -> notifyChanged());
        panel.add(reverseBox, STRINGS[12]);

        enabledBox = new JCheckBox(Messages2.get(STRINGS[36]));
        enabledBox.setEnabled(true);
        enabledBox.addActionListener(e -> notifyChanged());
        panel.add(enabledBox, STRINGS[5]);

        panel.add(new JLabel(Messages2.get(STRINGS[31])), STRINGS[1]);

        limitSpinner = new JSpinner();
        limitSpinner.setEnabled(true);
        limitSpinner.setToolTipText(
                Messages.format(STRINGS[23], MIN_SPINNER_VALUE, MAX_SPINNER_VALUE));
        limitSpinner.addChangeListener(e -> notifyChanged());
        limitSpinner.setModel(new SpinnerNumberModel(5, MIN_SPINNER_VALUE, MAX_SPINNER_VALUE, 1));
        // Each call to createSmoothPanel registers another binding, so building the panel twice
        // would load and store these widgets twice.
        bindings.add(new SettingBinding(
                () -> {
                    smoothBox.setSelected(AngleConfig.getSmoothMode() == SmoothMode.SMOOTH);
                    int offset = getAngle();
                    // The stored signed angle is split into sign and magnitude: for example, -7
                    // checks reverseBox and shows 7, and getOffset later rebuilds -7.
                    reverseBox.setSelected(offset < 0);
                    offsetSpinner.setValue(Math.abs(offset));
                    // Zero falls back to the default limit via getLimit; the spinner shows the
                    // absolute value.
                    limitSpinner.setValue(Math.abs(getLimit()));
                    enabledBox.setSelected(settings.limitEnabled);
                },
                () -> {
                    // A checked smoothBox gives SMOOTH only while getStyleName returns null; a
                    // non-null result, or an unchecked box, gives MANUAL.
                    String text = ControlPanel.getStyleName();
                    SmoothMode mode;
                    if (smoothBox.isSelected()) {
                        mode = SmoothMode.SMOOTH;
                        if (text != null) {
                            mode = SmoothMode.MANUAL;
                        }
                    } else {
                        mode = SmoothMode.MANUAL;
                    }

                    AngleConfig.setSmoothMode(mode);
                    AngleConfig.setAngle(getOffset());

                    // The cast holds because the model was built from ints, so its values are
                    // Integer.
                    int limit = (int) limitSpinner.getValue();
                    // The same limit goes to the engine and the workspace so both agree after a
                    // store.
                    getEngine().setLimit(limit);
                    settings.limit = limit;

                    settings.limitEnabled = enabledBox.isSelected();
                    getEngine().setLimitEnabled(enabledBox.isSelected());
                }));
        panel.add(limitSpinner, STRINGS[47]);

        return panel;
    }

    /**
     * Builds the sign group: a height sign checkbox with a magnitude spinner, a size spinner, an
     * auto flag, and scale and ratio spinners, then registers their binding; like
     * createSmoothPanel, each call adds another binding.
     */
    public final JPanel createSignPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(STRINGS[32]), Messages2.get(STRINGS[21]), TitledBorder.LEADING, TitledBorder.TOP, null));

        panel.setLayout(new MigLayout("", STRINGS[41], STRINGS[14]));

        signBox = new JCheckBox(Messages2.get(STRINGS[10]));
        signBox.addActionListener(e -> notifyChanged());
        panel.add(signBox, STRINGS[8]);

        panel.add(new JLabel(Messages2.get(STRINGS[30])), STRINGS[0]);

        deltaSpinner = new JSpinner();
        deltaSpinner.setToolTipText(
                Messages.format(STRINGS[9], MIN_SPINNER_VALUE, MAX_SPINNER_VALUE));
        deltaSpinner.addChangeListener(e -> notifyChanged());
        deltaSpinner.setModel(new SpinnerNumberModel(5, MIN_SPINNER_VALUE, MAX_SPINNER_VALUE, 1));
        panel.add(deltaSpinner, STRINGS[45]);

        autoBox = new JCheckBox(Messages2.get(STRINGS[35]));
        autoBox.setEnabled(true);
        autoBox.addActionListener(e -> notifyChanged());
        panel.add(autoBox, STRINGS[48]);

        panel.add(new JLabel(Messages2.get(STRINGS[38])), STRINGS[16]);

        sizeSpinner = new JSpinner();
        sizeSpinner.setToolTipText(
                Messages.format(STRINGS[7], MIN_SPINNER_VALUE, MAX_SPINNER_VALUE));
        sizeSpinner.setEnabled(true);
        sizeSpinner.addChangeListener(e -> notifyChanged());
        sizeSpinner.setModel(new SpinnerNumberModel(5, MIN_SPINNER_VALUE, MAX_SPINNER_VALUE, 1));
        panel.add(sizeSpinner, STRINGS[37]);

        panel.add(new JLabel(Messages2.get(STRINGS[15])), STRINGS[11]);

        JSpinner scaleSpinner = new JSpinner();
        scaleSpinner.setToolTipText(
                Messages.format(STRINGS[39], MIN_SPINNER_VALUE, MAX_SPINNER_VALUE));
        scaleSpinner.setEnabled(true);
        scaleSpinner.addChangeListener(e -> notifyChanged());
        // Scale ranges from 0.001 to 40.0 in steps of 1.0, starting at the default scale; the
        // double-valued model makes its values Double, which the store action relies on.
        scaleSpinner.setModel(new SpinnerNumberModel(AppConfig.getDefaultScale(), 0.001, 40.0, 1.0));
        panel.add(scaleSpinner, STRINGS[25]);

        JSpinner ratioSpinner = new JSpinner();
        // Ratio ranges from 0.1 to 10.0 in steps of 0.2, starting at the default ratio.
        ratioSpinner.setModel(new SpinnerNumberModel(AppConfig.getDefaultRatio(), 0.1, 10.0, 0.2));
        panel.add(new JLabel(Messages2.get(STRINGS[3])), STRINGS[33]);
        panel.add(ratioSpinner, STRINGS[6]);
        ratioSpinner.setToolTipText(Messages.format(STRINGS[42], new Object[0]));
        ratioSpinner.addChangeListener(e -> notifyChanged());

        bindings.add(new SettingBinding(
                () -> {
                    // A stored height of 0 is replaced by the default height. For example, -4
                    // clears signBox and shows 4, and a store writes -4 back.
                    int height = getHeightValue();
                    deltaSpinner.setValue(Math.abs(height));
                    signBox.setSelected((height > 0));
                    sizeSpinner.setValue(Math.abs(getWidthValue()));
                    autoBox.setSelected(settings.autoEnabled);
                    scaleSpinner.setValue(AngleConfig.getScale());
                    // Widened to double to match the Double values of this model.
                    ratioSpinner.setValue((double) settings.ratio);
                },
                () -> {
                    // A checked signBox writes the positive delta, then overwrites it with the
                    // negative one when getStyleName returns non-null; an unchecked box always
                    // writes the negative delta.
                    String text = ControlPanel.getStyleName();
                    int delta = (int) deltaSpinner.getValue();
                    if (signBox.isSelected()) {
                        SharpnessConfig.setHeight(delta);
                        if (text != null) {
                            SharpnessConfig.setHeight(-delta);
                        }
                    } else {
                        SharpnessConfig.setHeight(-delta);
                    }

                    // Size goes to both the workspace and the engine.
                    settings.size = (int) sizeSpinner.getValue();
                    getEngine().setSize((int) sizeSpinner.getValue());

                    settings.autoEnabled = autoBox.isSelected();
                    getEngine().setAutoEnabled(autoBox.isSelected());

                    AngleConfig.setScale((double) scaleSpinner.getValue());
                    // The spinner's Double is unboxed and then narrowed to float for the workspace
                    // field.
                    settings.ratio = (float) (double) ratioSpinner.getValue();
                }));
        return panel;
    }

    /**
     * A size of 0 counts as unset and falls back to the default width.
     */
    private int getWidthValue() {
        if (settings.size != 0) {
            return settings.size;
        }

        return AppConfig.getDefaultWidth();
    }

    /**
     * A height of 0 counts as unset and falls back to the default height.
     */
    private int getHeightValue() {
        if (SharpnessConfig.getHeight() != 0) {
            return SharpnessConfig.getHeight();
        }

        return AppConfig.getDefaultHeight();
    }

    /**
     * Recombines magnitude and direction: a spinner value of 7 with reverseBox checked gives -7.
     */
    private int getOffset() {
        int offset = (int) offsetSpinner.getValue();
        if (reverseBox.isSelected()) {
            offset = -offset;
        }

        return offset;
    }

    /**
     * A nonzero angle is cast to int; 0 counts as unset and falls back to the default angle.
     */
    private int getAngle() {
        if (AngleConfig.getAngle() != 0) {
            return (int) AngleConfig.getAngle();
        }

        return AppConfig.getDefaultAngle();
    }

    /**
     * A limit of 0 counts as unset and falls back to the default limit.
     */
    private int getLimit() {
        if (settings.limit != 0) {
            return settings.limit;
        }

        return AppConfig.getDefaultLimit();
    }

    // Decodes the string table: each part is prefixed by its length and xor-masked.
    static {
        // Holds 49 slots, and count advances by one per decoded part.
        String[] strings = new String[49];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first part; after it, each part's length is read from the character that
        // follows the previous part.
        char partLength = '\b';
        // XOR key for the first block; the second block switches to its own key.
        int key = 30;
        boolean lastBlock = false;
        int pos = -1;
        while (pos + 1 < dataLength) {
            pos++;
            char[] chars = data.substring(pos, pos + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven constants by position within the part, and each
                // character is XORed with the key combined with that mask.
                switch (index % 7) {
                    case 0:
                        mask = 88;
                        break;
                    case 1:
                        mask = 90;
                        break;
                    case 2:
                        mask = 60;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 109;
                        break;
                    case 5:
                        mask = 112;
                        break;
                    default:
                        mask = 78;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Each decoded part is interned and stored in the next slot.
            strings[count++] = new String(chars).intern();
            pos += partLength;
            // If data remains, the character at pos gives the next part's length.
            if (pos < dataLength) {
                partLength = data.charAt(pos);
                continue;
            }
            // Once the second block is exhausted, decoding stops.
            if (lastBlock) {
                break;
            }
            // Switches to the second block with a fresh position, its own starting length and key,
            // and marks it as the last.
            data = "";
            dataLength = ""
                    .length();
            partLength = '\u001c';
            pos = -1;
            key = 76;
            lastBlock = true;
        }
        // Assigned once here, so every instance shares the same table.
        STRINGS = strings;
    }
}
