/*
 * Builds a row of toolbar controls for a workspace view and keeps references to them so outside
 * code can flip their state later. The constructor runs buildControls, which switches the session
 * mode and then adds the layout toggle, the toolbar button, the dock toggle, the status toggle and
 * the option toggle, in that order, each depending on feature flags and settings. Public methods
 * such as toggleLayoutButton, toggleStatusButton, setDockSelected and refreshState change
 * selection, tooltips or enabled state, and removeAll clears the references. Every label,
 * icon-list entry and tooltip key is read by fixed index from a string table that the static
 * initializer fills before any instance exists.
 */
package unnamed;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.plaf.basic.BasicSplitPaneUI;

public class MainToolbarPanel extends RenderGuard {

  private static final long serialVersionUID = 1L;
  JToggleButton layoutToggle = null;
  @Deprecated
  JButton leftDividerButton = null;
  @Deprecated
  JButton rightDividerButton = null;
  private JButton toolbarButton = null;
  private JToggleButton dockToggle = null;
  private JToggleButton statusToggle = null;
  private JToggleButton optionToggle = null;
  private JButton extraButton = null;
  /**
   * Filled once by the static initializer, with 34 slots; the code reads indices 0 to 33.
   */
  private static final String[] labels;

  MainToolbarPanel(final Workspace workspace, final int viewType) {
    super(workspace, viewType);
    buildControls();
  }

  @Override
  public final boolean buildControls() {
    // The session command runs before any control is added. If an add step throws, the stack trace
    // is logged at debug, the message at error, and false is returned, while controls added before
    // the failure stay in the panel.
    getSession().execute(CommandType.SET_ITEM_CREATE_MODE_CLASS, null);
    try {
      addLayoutToggle();
      addToolbarButton();
      addDockToggleIfDesktop();
      addStatusToggle();
      addOptionButton();
      return true;

    } catch (final Exception e) {
      Log.logger.debug(Log.format(e));
      Log.logger.error(e.getLocalizedMessage());
      return false;
    }
  }

  /**
   * On a touch screen the toggle shows a text label, reuses it as the tooltip and uses the touch
   * font; otherwise it shows only an icon. The split-pane listener gets the same label and tooltip
   * so it can restore them.
   */
  private void addLayoutToggle() {
    final List list =
        ButtonFactory.createList(labels[19],
          labels[31],
          labels[24],
          labels[3]);
    Messages label = Messages.NONE;
    Messages tooltip =
        new Messages(labels[21]);
    if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
      label = new Messages(labels[6]);
      tooltip = label;
    }
    layoutToggle =
        ButtonFactory.createToggle(label, list, getIconSet(), "", null, tooltip, getStyle());
    if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
      layoutToggle.setFont(touchFont);
    }
    final SplitPaneToggleListener toggleListener = new SplitPaneToggleListener(
        this, getSplitPane(), labels[1],
        layoutToggle, label, tooltip);
    layoutToggle.addItemListener(toggleListener);
    add(layoutToggle);
  }

  private void addToolbarButton() {
    Messages label = Messages.NONE;
    Messages tooltip = new Messages(labels[8]);
    if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
      label = new Messages(labels[18]);
      tooltip = label;
    }
    final List list =
        ButtonFactory.createList(labels[22],
          labels[17],
          labels[4]);
    toolbarButton = ButtonFactory.createButton(label, list, getIconSet(), "", null, tooltip,
        getStyle());
    if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
      toolbarButton.setFont(touchFont);
    }
    toolbarButton.addActionListener(
        new ApplyActionListener(this, EntryRegistry.getInstance(),
            labels[13], toolbarButton));
    add(toolbarButton);
  }

  /**
   * Runs only when touch screen is off and view3D is on. The toggle is built lazily and can stay
   * null if createDockToggle finds no items, yet applyDockVisible is still called with the
   * registry's current visibility.
   */
  private void addDockToggleIfDesktop() {
    if (!FeatureFlag.TOUCH_SCREEN.isEnabled()) {
      if (FeatureFlag.view3D.isEnabled()) {
        if (dockToggle == null) {
          createDockToggle();
        }
        if (dockToggle != null) {
          add(dockToggle);
        }
        EntryRegistry.applyDockVisible(EntryRegistry.isDockVisible());
      }
    }
  }

  /**
   * The toggle is created on any non-touch screen, but it gets its listener and is added only when
   * isStatusToggleVisible holds, so getStatusToggle can return a button that is not in the panel.
   */
  private void addStatusToggle() {
    if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
      return;
    }
    final List list =
        ButtonFactory.createList(labels[14],
          labels[25],
          labels[23]);
    statusToggle =
        ButtonFactory.createToggle(Messages.NONE, list, getIconSet(), "", null,
            new Messages(labels[7]), getStyle());

    if (isStatusToggleVisible()) {
      statusToggle.addActionListener(actionEvent -> EntryRegistry.resetAll());
      add(statusToggle);
    }
  }

  /**
   * With a DISTRIB license and creator disabled, only TOUCH_SCREEN or SMART_ONLY count, so
   * MSCREATOR alone gives false there and true in every other case.
   */
  private boolean isSmartModeAvailable() {
    if (LevelChecker.getLicenseType()
        .equals(Bundle.DISTRIB) && !EntryRegistry.getSettings().isCreatorEnabled()) {
      return FeatureFlag.isAnyEnabled(FeatureFlag.TOUCH_SCREEN, FeatureFlag.SMART_ONLY);
    } else {
      return FeatureFlag.isAnyEnabled(FeatureFlag.TOUCH_SCREEN, FeatureFlag.MSCREATOR,
          FeatureFlag.SMART_ONLY);
    }
  }

  /**
   * The toggle is created whenever smart mode is available but is wired and added only when
   * dualPaneEnabled is set; syncOptionToggle still updates it either way.
   */
  private void addOptionButton() {
    if (!isSmartModeAvailable()) {
      return;
    }
    final Messages tooltip =
        new Messages(labels[11]);
    optionToggle = ButtonFactory.createToggle(null,
        ButtonFactory.createList(labels[12],
            labels[5],
            labels[30]), getIconSet(), "",
        null, tooltip, getStyle());
    if (AppSettings.dualPaneEnabled) {
      optionToggle.addActionListener(
          actionEvent -> EntryRegistry.getSettings().toggleOption());
      add(optionToggle);
    }
  }

  public void syncOptionToggle() {
    if (optionToggle == null) {
      return;
    }
    optionToggle.setSelected(getSession().isOptionActive());
  }

  @Override
  public void removeAll() {
    // Clearing the references makes the null checks in setDockSelected, syncOptionToggle and
    // toggleStatusButton turn into no-ops, and lets addDockToggleIfDesktop build a fresh dock
    // toggle.
    super.removeAll();
    layoutToggle = null;
    leftDividerButton = null;
    rightDividerButton = null;
    toolbarButton = null;
    dockToggle = null;
    statusToggle = null;
    optionToggle = null;
  }

  private boolean isStatusToggleVisible() {
    if (AppSettings.shadowsEnabledFlag && !FeatureFlag.TOUCH_SCREEN.isEnabled()) {
      return true;
    } else {
      return false;
    }
  }

  @Deprecated
  public JToggleButton getStatusToggle() {
    return statusToggle;
  }

  public void attachDividerButtons() {
    // The split pane must use a BasicSplitPaneUI whose divider holds buttons as its first two
    // children, or the casts throw.
    final BasicSplitPaneUI ui = (BasicSplitPaneUI) getSplitPane().getUI();
    leftDividerButton = (JButton) ui.getDivider().getComponent(0);
    final boolean timedOut = RenderGuard.isBusy();
    leftDividerButton.setVisible(true);
    leftDividerButton.setToolTipText(
        Messages2.get(labels[9]));
    leftDividerButton.addActionListener(
        new ShowPrimaryViewListener(this, EntryRegistry.getInstance(),
            labels[16],
            leftDividerButton));
    leftDividerButton.addMouseListener(new PrimaryDividerMouseListener(this));
    rightDividerButton = (JButton) ui.getDivider().getComponent(1);
    // The left button starts visible and the right one hidden; both listeners get the same label
    // entry 16.
    rightDividerButton.setVisible(false);
    rightDividerButton.setToolTipText(
        Messages2.get(labels[29]));
    rightDividerButton.addActionListener(
        new ShowSecondaryViewListener(this, EntryRegistry.getInstance(),
            labels[16],
            rightDividerButton));
    rightDividerButton.addMouseListener(new SecondaryDividerMouseListener(this));
    // The busy flag is set to the opposite of the value read before the buttons were set up, and
    // only when there are no current settings.
    if (Settings.getCurrent() == null) {
      RenderGuard.setBusy(!timedOut);
    }
  }

  public void createDockToggle() {
    // Reset first so that an early return leaves the field null rather than a stale button.
    dockToggle = null;

    if (CollectionUtil.isEmpty(EntryRegistry.getItems())) {
      return;
    }
    final DockableView2 dockView = EntryRegistry.getView(0);

    final List list =
        ButtonFactory.createList(labels[0],
          labels[33],
          labels[28]);
    final Messages tooltip =
        new Messages(getSession().getQualityLevel() == QualityLevel.VERY_LOW
            ? labels[32] : labels[20]);

    dockToggle =
        ButtonFactory.createToggle(Messages.NONE, list, getIconSet(), "", null, tooltip, getStyle());

    if (dockToggle == null) {
      return;
    }

    // Starts selected when the first view already has a dock parent.
    dockToggle.setSelected(dockView.getDockParent() != null);
    dockToggle.addActionListener(actionEvent -> {
      // Paused is read at click time. Selecting activates the view and sets tooltip entry 2; if
      // paused, control falls through so tooltip entry 10 replaces it and onStart also runs.
      // Deselecting always sets entry 10 and calls onStart.
      final boolean stale = RenderGuard.isPaused();
      if (dockToggle.isSelected()) {
        dockView.onActivate();
        dockToggle.setToolTipText(
            Messages2.get(labels[2]));
        if (!stale) {
          return;
        }
      }
      dockToggle.setToolTipText(
          Messages2.get(labels[10]));
      dockView.onStart();
    });
  }

  public void setDockSelected(final boolean z) {
    if (dockToggle != null) {
      dockToggle.setSelected(z);
    }
  }

  public void toggleStatusButton() {
    final boolean paused = RenderGuard.isPaused();

    if (statusToggle != null) {
      // Example: an unselected toggle becomes selected and gets tooltip entry 15; if paused, entry
      // 27 then overwrites it. A selected toggle becomes unselected and gets entry 27.
      statusToggle.setSelected(!statusToggle.isSelected());
      if (statusToggle.isSelected()) {
        statusToggle
            .setToolTipText(Messages2.get(labels[15]));

        if (!paused)
          return;
      }

      statusToggle
          .setToolTipText(Messages2.get(labels[27]));
    }
  }

  public void toggleLayoutButton() {
    final boolean paused = RenderGuard.isPaused();
    // Example: turning the toggle on sets tooltip entry 26, or entry 9 when paused; turning it off
    // always sets entry 9. The registry then receives the new selection.
    layoutToggle.setSelected(!layoutToggle.isSelected());
    final boolean splitPaneEnabled = layoutToggle.isSelected();
    if (splitPaneEnabled) {
      layoutToggle.setToolTipText(
          Messages2.get(labels[26]));

      if (paused) {
        layoutToggle.setToolTipText(
            Messages2.get(labels[9]));
      }
    } else {
      layoutToggle.setToolTipText(
          Messages2.get(labels[9]));
    }

    notifyLayoutChanged(splitPaneEnabled);
  }

  private void notifyLayoutChanged(final boolean splitViewActive) {
    EntryRegistry.setLayoutSelected(splitViewActive);
  }

  @Override
  public boolean refreshState() {
    // The dock toggle stays enabled unless quality is VERY_LOW and takes its state from the
    // session's option state; this always returns true.
    final boolean dockNotDisabled = getSession().getQualityLevel() != QualityLevel.VERY_LOW;
    if (dockToggle != null) {
      applyToggleState(dockToggle, getSession().getOptionState(), dockNotDisabled);
    }
    return true;
  }

  // Decodes the packed label table: each chunk is XOR-masked with a part key and a 7-step mask.
  static {
    final String[] decoded = new String[34];
    int count = 0;
    String packed = "";
    int packedLength = ""
        .length();
    // The first chunk is nine characters long; after each chunk, the character at the next
    // position gives the length of the following chunk.
    char chunkLength = '\t';
    int position = -1;
    int key = 63;
    boolean secondPart = false;
    while (position + 1 < packedLength) {
      position++;
      final char[] chars = packed.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask cycles through seven values by index modulo 7 and is combined with the part
        // key, 63 for the first part and 33 for the second, before being applied to each
        // character.
        switch (index % 7) {
        case 0:
          mask = 22;
          break;
        case 1:
          mask = 39;
          break;
        case 2:
          mask = 64;
          break;
        case 3:
          mask = 87;
          break;
        case 4:
          mask = 35;
          break;
        case 5:
          mask = 53;
          break;
        default:
          mask = 123;
          break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      // Interned so equal labels share one instance.
      decoded[count++] = new String(chars).intern();
      position += chunkLength;
      if (position < packedLength) {
        chunkLength = packed.charAt(position);
        continue;
      }
      // After the first packed string is used up, decoding moves once to the second string with
      // chunk length 16 and key 33, and stops after that.
      if (secondPart) {
        break;
      }
      packed = "";
      packedLength = ""
          .length();
      chunkLength = '\u0010';
      position = -1;
      key = 33;
      secondPart = true;
    }

    labels = decoded;
  }
}
