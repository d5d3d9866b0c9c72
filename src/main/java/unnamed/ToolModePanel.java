/*
 * Builds a row of radio buttons for four workspace modes, snapping, and the translate and rotate
 * unit modes, then keeps their selected and enabled states in step with the workspace, the
 * ArrowOverlay singleton and the active container. The constructor calls initialize, which creates
 * the buttons in a fixed order. A button whose feature is off (touch screen, a view-only
 * workspace, or an App availability flag) stays null, so every later method checks for null first.
 * refreshSelections copies workspace state into the buttons and then calls updateHandleVisibility.
 * That method enables the translate and rotate buttons for the modes the active container reports
 * and shows a ModeHandle beside whichever one is selected.
 */
package unnamed;

import annotations.Nullable2;

import java.util.List;

import javax.swing.JRadioButton;

public class ToolModePanel extends RenderGuard {
    private static final long serialVersionUID = 1L;

    /**
     * Mode buttons, left null when touch screen is enabled; the third and fourth are also null
     * when App reports their mode unavailable.
     */
    private JRadioButton firstModeRadio;
    private JRadioButton secondModeRadio;
    private JRadioButton thirdModeRadio;
    private JRadioButton fourthModeRadio;

    /**
     * Snap, translate and rotate buttons exist only for an editable workspace without touch
     * screen. Translate and rotate are created under the same condition, which hasBothHandles
     * relies on.
     */
    @Nullable2
    private JRadioButton snapRadio;
    @Nullable2
    private JRadioButton translateRadio;
    @Nullable2
    private JRadioButton rotateRadio;

    /**
     * Handles are created together with translateRadio and rotateRadio and are null whenever their
     * button is; they stay hidden until updateHandleVisibility selects the matching mode.
     */
    @Nullable2
    private ModeHandle translateHandle;
    @Nullable2
    private ModeHandle rotateHandle;

    /**
     * Thirty-slot table that the add methods index to get each button's texts; filled once by the
     * static block.
     */
    private static final String[] labels;

    static {
        String[] strings = new String[30];
        int count = 0;
        String encoded = "";
        int length = encoded.length();
        // The input is read as consecutive parts: the first is 34 characters long, and each later
        // part's length is the character code that follows the previous part. Each part is XORed
        // per character with key XOR a mask cycling every seven indices, then interned and stored
        // in the next slot of strings.
        int partLength = 34;
        int position = -1;
        outer:
        while (position + 1 < length) {
            int key = 28;
            position++;
            String part = encoded.substring(position, position + partLength);
            int stage = -1;
            while (true) {
                char[] chars = part.toCharArray();
                int index = 0;
                do {
                    int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 37;
                            break;
                        case 1:
                            mask = 27;
                            break;
                        case 2:
                            mask = 58;
                            break;
                        case 3:
                            mask = 30;
                            break;
                        case 4:
                            mask = 109;
                            break;
                        case 5:
                            mask = 63;
                            break;
                        default:
                            mask = 9;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                } while (index < chars.length);
                String decoded = new String(chars).intern();
                switch (stage) {
                    case 0:
                        strings[count++] = decoded;
                        if ((position += partLength) < length) {
                            partLength = encoded.charAt(position);
                            break;
                        }
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((position += partLength) < length) {
                            partLength = encoded.charAt(position);
                            continue outer;
                        }
                        // Once the first input is used up, a second input is read in the same way,
                        // starting with a 17-character part.
                        encoded = "";
                        length = encoded.length();
                        partLength = 17;
                        position = -1;
                        break;
                }
                // Key 66 applies to every part of the second input; stage 0 routes those parts
                // through case 0, which leaves the whole loop once this input runs out.
                key = 66;
                position++;
                part = encoded.substring(position, position + partLength);
                stage = 0;
            }
        }
        labels = strings;
    }

    /**
     * initialize runs in the constructor, so every button field is already set or nulled once the
     * panel exists.
     */
    ToolModePanel(Workspace workspace, int panelHeight) {
        super(workspace, panelHeight);
        initialize();
    }

    /**
     * Null when the workspace is view-only or touch screen is on.
     */
    @Nullable2
    public JRadioButton getTranslateRadio() {
        return translateRadio;
    }

    @Override
    public final boolean initialize() {
        addFirstRadio();
        addSecondRadio();
        addThirdRadio();
        addFourthRadio();
        addSnapRadio();
        addTranslateRadio();
        addRotateRadio();

        return true;
    }

    public void addFirstRadio() {
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            firstModeRadio = null;
        } else {
            // Each button gets a list of label strings and a Messages built from another label,
            // joins the group returned by getGroup, and is sized by getButtonSize.
            List decs = ButtonFactory.toList(new String[] { labels[3], labels[2], labels[5] });
            firstModeRadio = ButtonFactory.createRadioButton(Messages.EMPTY, decs, getGroup(), null, null,
                new Messages(labels[6]), getButtonSize());
            // A click is passed straight to EntryRegistry; the button's selected state is later
            // overwritten from workspace state by refreshSelections.
            firstModeRadio.addActionListener(event -> EntryRegistry.onFirstMode());
            add(firstModeRadio);
        }
    }

    public void addSecondRadio() {
        if (Feature.TOUCH_SCREEN.isEnabled()) {
            secondModeRadio = null;
        } else {
            List decs = ButtonFactory.toList(new String[] { labels[22], labels[13], labels[17] });
            secondModeRadio = ButtonFactory.createRadioButton(Messages.EMPTY, decs, getGroup(), null, null,
                new Messages(labels[23]), getButtonSize());
            secondModeRadio.addActionListener(event -> EntryRegistry.onSecondMode());
            add(secondModeRadio);
        }
    }

    public void addThirdRadio() {
        // Requires App.thirdModeAvailable and no touch screen; otherwise the field is reset to
        // null so later null checks skip it.
        if (isThirdRadioAvailable() && !Feature.TOUCH_SCREEN.isEnabled()) {
            List decs = ButtonFactory.toList(new String[] { labels[11], labels[26], labels[7], labels[1] });
            thirdModeRadio = ButtonFactory.createRadioButton(Messages.EMPTY, decs, getGroup(), null, null,
                new Messages(labels[19]), getButtonSize());
            thirdModeRadio.addActionListener(event -> EntryRegistry.onThirdMode());
            add(thirdModeRadio);
        } else {
            thirdModeRadio = null;
        }
    }

    public void addFourthRadio() {
        if (App.fourthModeAvailable && !Feature.TOUCH_SCREEN.isEnabled()) {
            List decs = ButtonFactory.toList(new String[] { labels[10], labels[18], labels[27], labels[14] });
            fourthModeRadio = ButtonFactory.createRadioButton(Messages.EMPTY, decs, getGroup(), null, null,
                new Messages(labels[16]), getButtonSize());
            fourthModeRadio.addActionListener(event -> EntryRegistry.onFourthMode());
            // The button can exist but be hidden, depending on the AppContext3 flag at creation
            // time; nothing in this class changes that visibility later.
            fourthModeRadio.setVisible(AppContext3.getInstance().isFourthModeVisible());
            add(fourthModeRadio);
        } else {
            fourthModeRadio = null;
        }
    }

    public void addSnapRadio() {
        if (!getWorkspace().isViewOnly() && !Feature.TOUCH_SCREEN.isEnabled()) {
            List decs = ButtonFactory.toList(new String[] { labels[20], labels[15], labels[24] });
            snapRadio = ButtonFactory.createRadioButton(Messages.EMPTY, decs, getGroup(), null, null,
                new Messages(labels[0]), getButtonSize());
            snapRadio.addActionListener(event -> EntryRegistry.onSnap());
            ArrowOverlay arrows = ArrowOverlay.getInstance();
            // The initial selection mirrors the overlay's snapping state, so the button is correct
            // before the first refresh.
            snapRadio.setSelected(arrows.isSnapping());
            add(snapRadio);
        } else {
            snapRadio = null;
        }
    }

    public void addTranslateRadio() {
        if (!getWorkspace().isViewOnly() && !Feature.TOUCH_SCREEN.isEnabled()) {
            List decs = ButtonFactory.toList(new String[] { labels[9], labels[29], labels[28] });
            translateRadio = ButtonFactory.createRadioButton(Messages.EMPTY, decs, getGroup(), null, null,
                new Messages(labels[25]), getButtonSize());
            translateRadio.addActionListener(event -> EntryRegistry.onTranslate());
            // The handle starts hidden; updateHandleVisibility attaches and shows it only while
            // translate is selected.
            translateHandle = new ModeHandle(getWorkspace(), UnitMode.TRANSLATE);
            translateHandle.setVisible(false);
            add(translateRadio);
        } else {
            translateRadio = null;
            translateHandle = null;
        }
    }

    public void addRotateRadio() {
        if (!getWorkspace().isViewOnly() && !Feature.TOUCH_SCREEN.isEnabled()) {
            List decs = ButtonFactory.toList(new String[] { labels[12], labels[8], labels[4] });
            rotateRadio = ButtonFactory.createRadioButton(Messages.EMPTY, decs, getGroup(), null, null,
                new Messages(labels[21]), getButtonSize());
            rotateRadio.addActionListener(event -> EntryRegistry.onRotate());
            rotateHandle = new ModeHandle(getWorkspace(), UnitMode.ROTATE);
            rotateHandle.setVisible(false);
            add(rotateRadio);
        } else {
            rotateRadio = null;
            rotateHandle = null;
        }
    }

    private boolean isThirdRadioAvailable() {
        return App.thirdModeAvailable && !Feature.TOUCH_SCREEN.isEnabled();
    }

    /**
     * Does nothing while the second button exists but is disabled, which refreshSelections causes
     * when the workspace has fewer than two items or is busy. Otherwise it sets second mode and
     * refreshes with a null source.
     */
    public void setPanelEnabled(boolean enabled) {
        if (secondModeRadio != null && !secondModeRadio.isEnabled()) {
            return;
        }
        getWorkspace().setSecondModeOn(enabled);
        refreshSelections((String) null);
    }

    /**
     * Both buttons share one creation condition, so this also tells whether both handles are
     * non-null.
     */
    private boolean hasBothHandles() {
        return translateRadio != null && rotateRadio != null;
    }

    /**
     * Returns at once until the workspace is ready. The source only matters at the end: with null,
     * the second button's enabled state comes from the item count; with a non-null source it is
     * then replaced by whether the workspace is busy. For example, two items in a busy workspace
     * are first enabled by the count and then disabled.
     */
    public void refreshSelections(String source) {
        if (!getWorkspace().isReady()) {
            return;
        }
        final ArrowOverlay arrows = ArrowOverlay.getInstance();

        // Select the appropriate toggle button
        if (firstModeRadio != null) {
            firstModeRadio.setSelected(getWorkspace().isFirstModeOn());
        }
        if (secondModeRadio != null) {
            secondModeRadio.setSelected(getWorkspace().isSecondModeOn());
            // Needs at least two items; a workspace with one item or none disables the button.
            secondModeRadio.setEnabled(getWorkspace().getContent().getItemCount() > 1);
        }
        if (thirdModeRadio != null) {
            thirdModeRadio.setSelected(getWorkspace().isThirdModeOn());
        }
        if (fourthModeRadio != null) {
            fourthModeRadio.setSelected(getWorkspace().isFourthModeOn());
        }
        if (snapRadio != null) {
            snapRadio.setSelected(arrows.isSnapping());
        }

        updateHandleVisibility();

        if (source == null) {
            return;
        }

        if (secondModeRadio != null) {
            secondModeRadio.setEnabled(!getWorkspace().isBusy());
        }
    }

    public void updateHandleVisibility() {
        // Strict mode changes three things: an unusable container ends the method right after both
        // buttons are disabled, a ROTATE mode enables only the rotate button, and a ROTATE overlay
        // selects only rotate.
        final boolean strict = isStrictMode();

        if (!hasBothHandles()) {
            return;
        }

        final ArrowOverlay arrows = ArrowOverlay.getInstance();

        // Set the handle visibility according to what type, if any
        // of units are selected in the workspace and what the current unit mode is.
        final Container2 cont = Application.getActiveContainer();
        boolean containerOpen = cont != null && cont.isOpen();
        // A null container counts as having no modes, which leads into the disabling branch below.
        UnitMode[] mode = (cont != null) ? cont.getUnitModes() : new UnitMode[0];
        if (cont != null) {
            Env.refresh();
        }

        // First disable them both
        if (!containerOpen || CollectionUtil.isEmpty(mode) || Application.getInstance().isLocked()) {
            this.translateRadio.setSelected(false);
            this.translateRadio.setEnabled(false);
            translateHandle.setVisible(false);

            rotateRadio.setSelected(false);
            rotateRadio.setEnabled(false);
            rotateHandle.setVisible(false);

            if (strict) {
                return;
            }
        }

        // Enable the buttons for the modes the container supports
        if (!strict || mode.length > 0) {
            int i = 0;
            while (i < mode.length) {
                switch (mode[i]) {
                    case TRANSLATE:
                        this.translateRadio.setEnabled(true);
                        break;

                    case ROTATE:
                        rotateRadio.setEnabled(true);
                        if (!strict) {
                            this.translateRadio.setEnabled(true);
                        }
                        break;
                }
                i++;
            }
        }


        boolean translateSelected = false;
        boolean rotateSelected = false;

        // Selection follows the overlay's current mode, but only while a container is open. For
        // example, a ROTATE overlay with an open container and non-strict mode selects both
        // buttons and shows both handles.
        if (arrows != null)
            switch (arrows.mode) {
                case TRANSLATE:
                    translateSelected = containerOpen;
                    break;
                case ROTATE:
                    rotateSelected = containerOpen;
                    if (!strict) {
                        translateSelected = containerOpen;
                    }
            }

        this.translateRadio.setSelected(translateSelected);
        // A handle is attached to its button only when it is about to be shown; an unselected
        // handle is just hidden where it was.
        if (translateSelected) {
            translateHandle.attachTo(this.translateRadio);
        }
        translateHandle.setVisible(translateSelected);

        rotateRadio.setSelected(rotateSelected);
        if (rotateSelected) {
            rotateHandle.attachTo(rotateRadio);
        }
        rotateHandle.setVisible(rotateSelected);
    }

}
