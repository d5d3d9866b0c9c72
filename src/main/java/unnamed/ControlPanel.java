/*
 * Presents a tabbed settings dialog whose controls mirror three sources: the dimensions model of
 * the workspace's current element, the application properties and the static values in
 * AppSettings. The constructor builds the tabs, some only when feature flags allow. It then calls
 * updateControls to fill the controls from defaults and the current model, and syncVisibility to
 * show the option panel of the selected mode. User changes travel back through pushToModel and
 * writeSettings, which convert slider units into metres on the DimensionsModel, and
 * refreshLayerState then fires change events on the affected levels. The updating flag is shared
 * by the loading and writing paths, so values set by the code are not written straight back. The
 * static styleName and selectedTab are shared by every instance: the first changes several
 * branches, the second decides which tab is reselected.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Registered as a KeyHandler with the application only while it is shown, and answers key routing
 * through isActiveForKey; dispose and setVisible(false) both unregister it.
 */
public class ControlPanel extends JDialog implements KeyHandler {

  private static final long serialVersionUID = 1L;

  private JPanel contentPanel;

  private JTabbedPane tabbedPane;

  private JPanel generalPanel;

  private JRadioButton firstModeButton;
  private JRadioButton secondModeButton;
  private JRadioButton thirdModeButton;

  private JPanel modePanel;

  private JPanel secondModePanel;

  private JPanel sectionPanel;

  private JPanel areaPanel;

  private JPanel flagsPanel;

  private JPanel projectPanel;

  private DrawingPanel drawingPanel;

  private JPanel firstModePanel;

  private FontSpec fontNameCombo;

  private JCheckBox alignCheckBox;

  private JCheckBox toggleCheckBox;

  private JComboBox<Object> unitCombo;

  private JSlider minWidthSlider;

  private JSlider heightSlider;

  private JSlider countSlider;

  private JSlider spacingSlider;

  private JSlider thicknessSlider;

  private JSlider maxWidthSlider;

  private JSlider scaleSlider;

  private JSlider marginSlider;

  private JSlider gapSlider;

  private JSlider depthSlider;

  /**
   * Package-private rather than private, so other classes in this package can reach this slider
   * and the three below directly.
   */
  JSlider opacitySlider;

  private JSlider shadeDepthSlider;

  private JSlider shadeWidthSlider;

  JSlider shadeSlider;

  JSlider metricMaxSlider;

  JSlider metricMinSlider;

  // Set while controls are being written so that their listeners do not write back.
  private boolean updating = false;

  /**
   * Shared with the Escape key binding; it calls the overridden dispose, which also unregisters
   * the dialog as a key handler.
   */
  private ActionListener closeListener = (ActionEvent e) -> {
    dispose();
  };
  /**
   * Stays null unless buildSettingsTab created it.
   */
  private PopupPanel popupPanel;
  private JLabel statusLabel;

  /**
   * Checked by requireNonNull in the constructor, so later methods dereference it without a null
   * test.
   */
  @NonNull
  private Workspace context;
  /**
   * Static, so the tab last chosen in any instance is restored by syncVisibility when a new dialog
   * is built; it is a position, so it points at a different tab when the set of optional tabs
   * differs.
   */
  private static int selectedTab = 0;

  /**
   * Reapplies the minimum size on every layout pass before delegating, so the resizable dialog
   * cannot be dragged smaller than 430 by 450 pixels.
   */
  @Override
  public void doLayout() {
    this.setMinimumSize(new Dimension(430, 450));
    super.doLayout();
  }

  @NonNull
  private App2 getApplication() {
    return context.getApplication();
  }

  /**
   * Creates the mode radio buttons and modePanel before buildGeneralTab, which places them and
   * attaches their listeners. Any exception during construction is logged and not rethrown, so the
   * dialog keeps whatever tabs were added before the failure.
   */
  public ControlPanel(final JFrame owner, @NonNull final Workspace context) {
    super(owner);
    this.context = Objects.requireNonNull(context, stringTable[26]);
    // TOOLKIT_EXCLUDE keeps this dialog from being blocked by application-modal or toolkit-modal
    // dialogs, so it stays usable while one of them is open.
    this.setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);
    // Escape closes the dialog
    KeyStroke escStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever child component holds the focus.
    this.getRootPane().registerKeyboardAction(closeListener, escStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

    try {
      this.setSize(437, 500);
      this.setLocationRelativeTo(context.getMainWindow());
      this.setTitle(Messages2.getString(stringTable[162]));
      this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      this.setResizable(true);

      this.contentPanel = new JPanel();
      contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      contentPanel.setLayout(new BorderLayout(0, 0));
      this.setContentPane(contentPanel);

      this.tabbedPane = new JTabbedPane(SwingConstants.TOP);
      tabbedPane.setBorder(null);
      contentPanel.add(tabbedPane, stringTable[101]);

      firstModeButton = new JRadioButton(Messages2.getString(stringTable[65]));
      secondModeButton = new JRadioButton(Messages2.getString(stringTable[58]));
      thirdModeButton = new JRadioButton(Messages2.getString(stringTable[105]));
      modePanel = new JPanel();
      modePanel.setBorder(null);

      buildGeneralTab();
      buildDisplayTab();

      // With the touch-screen flag on, only the general, display, project and drawing tabs are
      // built, which shifts the positions of the tabs added after this block.
      if (!FeatureFlag.TOUCH_SCREEN.isEnabled()) {
        buildView3DTab();
        buildExtraTab();
        buildComponentTab();
        buildSettingsTab();
      }
      buildProjectTab();
      buildDrawingTab();

      // Added after every tab exists. Adding the first tab selects it and fires a change event,
      // which would otherwise overwrite the remembered selectedTab with 0.
      tabbedPane.addChangeListener(this::onTabChanged);

      // updateControls runs first so that syncVisibility sees the mode buttons as already set from
      // the model.
      updateControls();
      syncVisibility();

    }
    catch (Exception ex) {
      Log.logger.error(Log.describe(ex));
    }
  }

  /**
   * Static and shared by all instances; a non-null value changes branches in the popup listeners,
   * updateControls, setVisible, computeDivisions and scaleByMode.
   */
  private static String styleName;

  /**
   * Builds a chooser with an empty panel in place of the default preview, then drops every chooser
   * panel whose display name matches one of five table entries.
   */
  public static JColorChooser createColorChooser() {
    final JColorChooser chooser = new JColorChooser();
    chooser.setPreviewPanel(new JPanel());

    for (AbstractColorChooserPanel panel : chooser.getChooserPanels()) {
      String displayName = panel.getDisplayName();
      if (displayName.equals(stringTable[12]) || displayName.equals(stringTable[133])
          || displayName.equals(stringTable[67]) || displayName.equals(stringTable[10])
          || displayName.equals(stringTable[148])) {
        chooser.removeChooserPanel(panel);
      }
    }

    return chooser;
  }

  /**
   * Builds the first tab: a section with the three mode buttons and the per-mode option panels,
   * then an area section with the height, count and spacing sliders. Each slider gets its own
   * handler class that receives this dialog, while the two combo boxes call pushToModel directly.
   */
  private void buildGeneralTab() {
    generalPanel = new JPanel();
    generalPanel.setBorder(null);
    tabbedPane.addTab(Messages2.getString(stringTable[23]), null, generalPanel, null);
    generalPanel.setLayout(new MigLayout(stringTable[24], stringTable[107], stringTable[82]));

    sectionPanel = new JPanel();
    sectionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
        Messages2.getString(stringTable[85]), TitledBorder.LEADING, TitledBorder.TOP, null));
    generalPanel.add(sectionPanel, stringTable[99]);
    sectionPanel.setLayout(new MigLayout("", stringTable[91], stringTable[78]));

    sectionPanel.add(modePanel, stringTable[89]);
    ButtonGroup buttonGrp = new ButtonGroup();
    modePanel.setLayout(new MigLayout(stringTable[31], stringTable[98], stringTable[94]));

    modePanel.add(firstModeButton, stringTable[30]);
    // The first mode is the default selection until updateControls applies the model's mode; the
    // ButtonGroup keeps at most one of the three selected.
    firstModeButton.setSelected(true);
    buttonGrp.add(firstModeButton);

    modePanel.add(secondModeButton, stringTable[96]);
    buttonGrp.add(secondModeButton);

    modePanel.add(thirdModeButton, stringTable[79]);
    buttonGrp.add(thirdModeButton);

    firstModePanel = new JPanel();
    sectionPanel.add(firstModePanel, stringTable[151]);
    firstModePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
    firstModePanel.setLayout(new MigLayout("", stringTable[53], stringTable[90]));

    JLabel lblNewLabel_2 = new JLabel(Messages2.getString(stringTable[110]));
    firstModePanel.add(lblNewLabel_2, stringTable[138]);
    lblNewLabel_2.setToolTipText(Messages2.getString(stringTable[4]));

    // The range is in centimetres. writeSettings stores the value as metres, e.g. 150 becomes 1.5,
    // and updateControls rounds the default back, e.g. 1.234 m to 123.
    minWidthSlider = new JSlider(20, 250);
    minWidthSlider.addChangeListener(new ResetHandler(this));
    SliderUtil.setLabelFormatter(minWidthSlider, val -> {
      return new Measure<>(LengthUnit.CENTIMETER, val).format(0);
    });
    firstModePanel.add(minWidthSlider, stringTable[3]);

    JLabel lblNewLabel = new JLabel(Messages2.getString(stringTable[60]));
    firstModePanel.add(lblNewLabel, stringTable[16]);

    unitCombo = new JComboBox<>();
    firstModePanel.add(unitCombo, stringTable[109]);
    unitCombo.addItem(Messages2.getString(stringTable[145]));
    unitCombo.addItem(Messages2.getString(stringTable[80]));
    // Any selection change writes the full control state; during updateControls the updating flag
    // makes the call return at once.
    unitCombo.addActionListener(e -> {
      pushToModel();
    });

    flagsPanel = new JPanel();
    sectionPanel.add(flagsPanel, stringTable[116]);
    flagsPanel.setBorder(null);
    flagsPanel.setLayout(new MigLayout("", stringTable[108], stringTable[124]));

    JCheckBox chckbxNewCheckBox = new JCheckBox(Messages2.getString(stringTable[146]));
    chckbxNewCheckBox.setEnabled(false);
    flagsPanel.add(chckbxNewCheckBox, stringTable[34]);

    JCheckBox chckbxNewCheckBox_1 = new JCheckBox(Messages2.getString(stringTable[73]));
    chckbxNewCheckBox_1.setEnabled(true);
    // Reads and writes Preferences directly, bypassing pushToModel and the updating flag.
    chckbxNewCheckBox_1.setSelected(Preferences.isOptionEnabled());
    flagsPanel.add(chckbxNewCheckBox_1, stringTable[71]);
    chckbxNewCheckBox_1.addActionListener(e -> {
      Preferences.setOptionEnabled(chckbxNewCheckBox_1.isSelected());
    });

    JLabel lblUpwardAngle = new JLabel(Messages2.getString(stringTable[54]));
    lblUpwardAngle.setToolTipText(Messages2.getString(stringTable[137]));
    flagsPanel.add(lblUpwardAngle, stringTable[72]);

    // The range is in decimetres. The label shows a tenth of the value in metres, e.g. 25 as 2.5
    // m, and writeSettings converts decimetres to metres the same way.
    maxWidthSlider = new JSlider(10, 300);
    maxWidthSlider.addChangeListener(new RedrawHandler(this));
    SliderUtil.setLabelFormatter(maxWidthSlider, val -> {
      return new Measure<>(LengthUnit.METRE, val * 0.1f).format(1);
    });
    flagsPanel.add(maxWidthSlider, stringTable[159]);

    JLabel lblAwayAngle = new JLabel(Messages2.getString(stringTable[11]));
    lblAwayAngle.setToolTipText(Messages2.getString(stringTable[61]));
    flagsPanel.add(lblAwayAngle, stringTable[50]);

    // The value is in metres with no conversion in either direction, from 0 to 40.
    scaleSlider = new JSlider(0, 40);
    scaleSlider.addChangeListener(new RepaintHandler(this));
    SliderUtil.setLabelFormatter(scaleSlider, val -> {
      return new Measure<>(LengthUnit.METRE, val).format(1);
    });
    flagsPanel.add(scaleSlider, stringTable[140]);

    secondModePanel = new JPanel();
    secondModePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
    sectionPanel.add(secondModePanel, stringTable[56]);
    secondModePanel.setLayout(new MigLayout("", stringTable[160], stringTable[113]));

    // The action listener is attached only after the initial spec and selection are set, so
    // setting up the combo does not trigger pushToModel.
    fontNameCombo = new FontSpec();
    fontNameCombo.setEditable(false);
    fontNameCombo.setFontSpec(stringTable[21]);
    fontNameCombo.setSelectedIndex(0);
    fontNameCombo.setFont(new Font(stringTable[156], Font.BOLD, 12));
    fontNameCombo.addActionListener(e -> {
      pushToModel();
    });
    secondModePanel.add(fontNameCombo, stringTable[141]);

    toggleCheckBox = new JCheckBox(Messages2.getString(stringTable[129]));
    toggleCheckBox.addChangeListener(new UpdateHandler(this));
    secondModePanel.add(toggleCheckBox, stringTable[95]);

    alignCheckBox = new JCheckBox(Messages2.getString(stringTable[13]));
    alignCheckBox.setHorizontalAlignment(SwingConstants.TRAILING);
    alignCheckBox.addChangeListener(new SyncHandler(this));
    secondModePanel.add(alignCheckBox, stringTable[164]);

    JCheckBox chckbx_autosave = new JCheckBox(Messages2.getString(stringTable[118]));
    secondModePanel.add(chckbx_autosave, stringTable[147]);
    chckbx_autosave.setVisible(false);

    JLabel labelTransp = new JLabel(Messages2.getString(stringTable[27]));
    labelTransp.setToolTipText(Messages2.getString(stringTable[125]));
    secondModePanel.add(labelTransp, stringTable[86]);

    // Each step is ten centimetres: 5 is labelled 50 cm and written as 0.5 m. updateControls
    // divides the centimetre default by 10 with integer division, so 0.57 m gives 57 cm and then
    // 5.
    thicknessSlider = new JSlider(1, 100);
    thicknessSlider.addChangeListener(new ApplyHandler(this));
    SliderUtil.setLabelFormatter(thicknessSlider, val -> {
      return new Measure<>(LengthUnit.CENTIMETER, 10 * val).format(0);
    });
    secondModePanel.add(thicknessSlider, stringTable[62]);

    // The third mode passes false to updateMode and the other two pass true; updateMode hands that
    // value to the workspace's mode flags.
    thirdModeButton.addActionListener(e -> {
      updateMode(false);
    });
    secondModeButton.addActionListener(e -> {
      updateMode(true);
    });
    firstModeButton.addActionListener(e -> {
      updateMode(true);
    });

    areaPanel = new JPanel();
    areaPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
        Messages2.getString(stringTable[55]), TitledBorder.LEADING, TitledBorder.TOP, null));
    generalPanel.add(areaPanel, stringTable[104]);
    areaPanel.setLayout(new MigLayout("", stringTable[22], stringTable[77]));

    JLabel lblHeight = new JLabel(Messages2.getString(stringTable[37]));
    lblHeight.setToolTipText(Messages2.getString(stringTable[48]));
    areaPanel.add(lblHeight, stringTable[75]);

    JLabel lblNewLabel_1 = new JLabel(Messages2.getString(stringTable[150]));
    lblNewLabel_1.setHorizontalAlignment(SwingConstants.LEFT);
    areaPanel.add(lblNewLabel_1, stringTable[84]);
    lblNewLabel_1.setToolTipText(Messages2.getString(stringTable[114]));

    // Uses centimetres like minWidthSlider; writeSettings stores its value as the model height,
    // e.g. 180 as 1.8 m.
    heightSlider = new JSlider(20, 250);
    SliderUtil.setLabelFormatter(heightSlider, val -> {
      return new Measure<>(LengthUnit.CENTIMETER, val).format(0);
    });
    areaPanel.add(heightSlider, stringTable[43]);
    heightSlider.addChangeListener(new FlushHandler(this));

    countSlider = new JSlider(1, 10);
    SliderUtil.setDefaultLabels(countSlider);
    areaPanel.add(countSlider, stringTable[17]);
    countSlider.addChangeListener(new ClearHandler(this));

    JLabel lblLevels = new JLabel(Messages2.getString(stringTable[40]));
    lblLevels.setToolTipText(Messages2.getString(stringTable[111]));
    areaPanel.add(lblLevels, stringTable[33]);

    // Each step stands for 200 centimetres, so 3 is written as 6 m. updateControls maps the
    // default back by integer division, e.g. 5.5 m to 550 cm to 2.
    spacingSlider = new JSlider(1, 10);
    SliderUtil.setDefaultLabels(spacingSlider);
    spacingSlider.addChangeListener(new ReloadHandler(this));
    areaPanel.add(spacingSlider, stringTable[74]);
    generalPanel.setBounds(0, 0,425, 500);
  }

  /**
   * syncVisibility runs first so the option panels match the new button. The workspace mode flags
   * are set next, and then pushToModel writes every control, including the new mode, to the model.
   */
  private void updateMode(boolean buildBldgMode) {
    syncVisibility();
    context.setModeEnabled(buildBldgMode);
    context.setModeSelected(buildBldgMode);
    pushToModel();
  }

  /**
   * Builds the display tab. It holds a metric section with two sliders bounded by AppSettings
   * limits, a row of four display-mode radio buttons preset from the properties and the registry,
   * and two absolutely positioned panels.
   */
  private void buildDisplayTab() {
    JPanel displayPanel = new JPanel();
    tabbedPane.addTab(Messages2.getString(stringTable[139]), null, displayPanel, null);
    displayPanel.setLayout(new MigLayout(stringTable[119], stringTable[7], stringTable[18]));

    displayPanel.add(new JPanel(), stringTable[63]);

    JPanel metricPAnel = new JPanel();
    metricPAnel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
        Messages2.getString(stringTable[100]), TitledBorder.LEADING, TitledBorder.TOP, null));
    displayPanel.add(metricPAnel, stringTable[8]);
    metricPAnel.setLayout(new MigLayout("", stringTable[39], stringTable[155]));

    JLabel lblPlaceName = new JLabel(Messages2.getString(stringTable[45]));
    lblPlaceName.setToolTipText(Messages2.getString(stringTable[93]));
    metricPAnel.add(lblPlaceName, stringTable[75]);

    JLabel lblFemale = new JLabel(Messages2.getString(stringTable[52]));
    lblFemale.setToolTipText(Messages2.getString(stringTable[19]));
    lblFemale.setHorizontalAlignment(SwingConstants.LEFT);
    metricPAnel.add(lblFemale, stringTable[84]);

    // The upper bound comes from AppSettings.getActiveMax() at build time, and loadSettings clamps
    // the stored value to the same limit before setting it.
    metricMaxSlider = new JSlider(1, AppSettings.getActiveMax());
    SliderUtil.setLabelFormatter(metricMaxSlider, val -> {
      return new Measure<>(LengthUnit.METRE, val).format(0);
    });
    metricMaxSlider.addChangeListener(new IndexSliderHandler(this));
    metricPAnel.add(metricMaxSlider, stringTable[43]);

    metricMinSlider = new JSlider(1, AppSettings.getActiveMin());
    SliderUtil.setLabelFormatter(metricMinSlider, val -> {
      return new Measure<>(LengthUnit.METRE, val).format(0);
    });
    metricMinSlider.addChangeListener(new SecondSliderHandler(this));
    metricPAnel.add(metricMinSlider, stringTable[83]);

    JPanel buttonPane_1 = new JPanel();
    displayPanel.add(buttonPane_1, stringTable[0]);
    buttonPane_1.setLayout(new MigLayout("", stringTable[126], stringTable[154]));

    // Resolves the initial display mode: DEFAULT when there are no properties, otherwise the
    // stored string parsed by Action.parseDisplayMode, with DEFAULT's own string as the fallback
    // for a missing key.
    PropertyMap unitMap = getApplication().getProperties();
    LocalAreaDisplayMode mapDisplayMode = LocalAreaDisplayMode.DEFAULT;
    if (unitMap != null) {
      String unitMode =
          unitMap.getString(stringTable[106], LocalAreaDisplayMode.DEFAULT.toString());
      mapDisplayMode = Action.parseDisplayMode(unitMode);
    }
    boolean enableOpticMode = false;
    RegistryState registryState = Registry2.getRegistryState();
    if (registryState.getEntry() != null) {
      enableOpticMode = registryState.getEntry().isActive();
    }
    // Without an active registry entry, a stored choice of either site-local mode falls back to
    // DEFAULT; in that case the third and fourth buttons are also disabled below.
    if (!enableOpticMode
        && (mapDisplayMode == LocalAreaDisplayMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS
            || mapDisplayMode == LocalAreaDisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS))
      mapDisplayMode = LocalAreaDisplayMode.DEFAULT;

    JLabel lblMapDisplayMode = new JLabel(Messages2.getString(stringTable[49]));
    buttonPane_1.add(lblMapDisplayMode, stringTable[163]);

    if (!enableOpticMode)
      lblMapDisplayMode.setText(Messages2.getString(stringTable[123]));

    JRadioButton mapDisplayMode1RadioButton = new JRadioButton(Messages2.getString(stringTable[88]));
    buttonPane_1.add(mapDisplayMode1RadioButton, stringTable[142]);
    mapDisplayMode1RadioButton.setEnabled(true);

    JRadioButton mapDisplayMode2RadioButton = new JRadioButton(Messages2.getString(stringTable[14]));
    buttonPane_1.add(mapDisplayMode2RadioButton, stringTable[102]);
    mapDisplayMode2RadioButton.setEnabled(true);

    JRadioButton mapDisplayMode3RadioButton = new JRadioButton(Messages2.getString(stringTable[149]));
    buttonPane_1.add(mapDisplayMode3RadioButton, stringTable[120]);
    mapDisplayMode3RadioButton.setEnabled(enableOpticMode);

    JRadioButton mapDisplayMode4RadioButton = new JRadioButton(Messages2.getString(stringTable[64]));
    buttonPane_1.add(mapDisplayMode4RadioButton, stringTable[103]);
    mapDisplayMode4RadioButton.setEnabled(enableOpticMode);

    ButtonGroup buttonGroup = new ButtonGroup();
    buttonGroup.add(mapDisplayMode1RadioButton);
    buttonGroup.add(mapDisplayMode2RadioButton);
    buttonGroup.add(mapDisplayMode3RadioButton);
    buttonGroup.add(mapDisplayMode4RadioButton);

    // A mode number n from 1 to 4 selects the n-th button, e.g. 3 selects
    // mapDisplayMode3RadioButton; a number of 0 or below leaves the group with no selection.
    if (mapDisplayMode.getNumber() > 0)
      new JRadioButton[] {mapDisplayMode1RadioButton, mapDisplayMode2RadioButton, mapDisplayMode3RadioButton,
          mapDisplayMode4RadioButton}[mapDisplayMode.getNumber() - 1].setSelected(true);

    JPanel customSetPanel = new JPanel();
    // A null layout means children are placed only by their setBounds calls, so moving a control
    // means editing its bounds.
    customSetPanel.setLayout(null);
    customSetPanel.setBorder(new TitledBorder(
        new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.getString(stringTable[76]),
        TitledBorder.LEADING, TitledBorder.TOP, null));
    displayPanel.add(customSetPanel, stringTable[128]);
    customSetPanel.setVisible(false);

    JLabel lblPlaceFemaleName = new JLabel(Messages2.getString(stringTable[144]));
    lblPlaceFemaleName.setToolTipText(Messages2.getString(stringTable[131]));
    lblPlaceFemaleName.setBounds(10, 77, 64, 14);
    customSetPanel.add(lblPlaceFemaleName);

    FontSpec comboBox_fontName = new FontSpec();
    comboBox_fontName.setSelectedIndex(0);
    comboBox_fontName.setFontSpec(stringTable[97]);
    comboBox_fontName.setFont(new Font(stringTable[132], Font.BOLD, 12));
    comboBox_fontName.setEditable(false);
    comboBox_fontName.setBounds(10, 20, 218, 20);
    customSetPanel.add(comboBox_fontName);

    JCheckBox chckbx_placeNumberFont = new JCheckBox(Messages2.getString(stringTable[143]));
    chckbx_placeNumberFont.setBounds(253, 20, 58, 23);
    customSetPanel.add(chckbx_placeNumberFont);

    JCheckBox chckbx_panoNum = new JCheckBox(Messages2.getString(stringTable[46]));
    chckbx_panoNum.setHorizontalAlignment(SwingConstants.TRAILING);
    chckbx_panoNum.setBounds(313, 20, 70, 23);
    customSetPanel.add(chckbx_panoNum);

    JLabel lblNewLabel_3 = new JLabel(Messages2.getString(stringTable[134]));
    lblNewLabel_3.setToolTipText(Messages2.getString(stringTable[135]));
    lblNewLabel_3.setBounds(10, 54, 55, 14);
    customSetPanel.add(lblNewLabel_3);

    marginSlider = new JSlider(1, 100);
    marginSlider.setBounds(70, 51, 330, 20);
    SliderUtil.setDefaultLabels(marginSlider);
    customSetPanel.add(marginSlider);

    gapSlider = new JSlider(1, 30);
    gapSlider.setBounds(70, 74, 330, 20);
    SliderUtil.setDefaultLabels(gapSlider);
    customSetPanel.add(gapSlider);

    depthSlider = new JSlider(1, 10);
    depthSlider.setBounds(70, 97, 330, 20);
    SliderUtil.setDefaultLabels(depthSlider);
    customSetPanel.add(depthSlider);

    JLabel lblPoiTransparency = new JLabel(Messages2.getString(stringTable[136]));
    lblPoiTransparency.setToolTipText(Messages2.getString(stringTable[121]));
    lblPoiTransparency.setBounds(10, 100, 64, 14);
    customSetPanel.add(lblPoiTransparency);

    JSlider sliderAlpha = new JSlider(1, 100);
    sliderAlpha.setBounds(70, 120, 330, 20);
    customSetPanel.add(sliderAlpha);
    SliderUtil.setDefaultLabels(sliderAlpha);

    JLabel lblNewLabel = new JLabel(Messages2.getString(stringTable[1]));
    lblNewLabel.setBounds(10, 123, 64, 14);
    customSetPanel.add(lblNewLabel);
    lblNewLabel.setToolTipText(Messages2.getString(stringTable[157]));

    JPanel metricSPanel = new JPanel();
    // Also absolutely positioned: labels sit at x 10 and sliders at x 70 with a width of 330, at
    // matching heights.
    metricSPanel.setLayout(null);
    metricSPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
        Messages2.getString(stringTable[41]), TitledBorder.LEADING, TitledBorder.TOP, null));
    displayPanel.add(metricSPanel, stringTable[59]);

    JLabel lblAlphaForBottom = new JLabel(Messages2.getString(stringTable[51]));
    lblAlphaForBottom.setToolTipText(Messages2.getString(stringTable[25]));
    lblAlphaForBottom.setHorizontalAlignment(SwingConstants.LEFT);
    lblAlphaForBottom.setBounds(10, 53, 58, 14);
    metricSPanel.add(lblAlphaForBottom);

    // Values 1 to 100 are percentages; loadSettings fills the slider from a fractional property
    // times 100, e.g. 0.4 gives 40.
    opacitySlider = new JSlider(1, 100);
    opacitySlider.setBounds(70, 50, 330, 20);
    SliderUtil.setDefaultLabels(opacitySlider);
    metricSPanel.add(opacitySlider);
    opacitySlider.addChangeListener(new OpacityListener(this));

    shadeDepthSlider = new JSlider(1, 10);
    shadeDepthSlider.setEnabled(false);
    shadeDepthSlider.setVisible(true);
    shadeDepthSlider.setBounds(70, 73, 330, 20);
    SliderUtil.setDefaultLabels(shadeDepthSlider);
    metricSPanel.add(shadeDepthSlider);
    shadeDepthSlider.setVisible(false);

    shadeWidthSlider = new JSlider(1, 10);
    shadeWidthSlider.setEnabled(false);
    shadeWidthSlider.setVisible(true);
    shadeWidthSlider.setBounds(70, 96, 330, 20);
    SliderUtil.setDefaultLabels(shadeWidthSlider);
    metricSPanel.add(shadeWidthSlider);
    shadeWidthSlider.setVisible(false);

    JLabel lblCubeAlpha = new JLabel(Messages2.getString(stringTable[9]));
    lblCubeAlpha.setToolTipText(Messages2.getString(stringTable[66]));
    lblCubeAlpha.setHorizontalAlignment(SwingConstants.LEFT);
    lblCubeAlpha.setBounds(10, 30, 58, 14);
    metricSPanel.add(lblCubeAlpha);

    // Like opacitySlider, it is set in loadSettings from a fractional property scaled by 100.
    shadeSlider = new JSlider(1, 100);
    shadeSlider.setVisible(true);
    SliderUtil.setDefaultLabels(shadeSlider);
    shadeSlider.setBounds(70, 27, 330, 20);
    metricSPanel.add(shadeSlider);

    shadeSlider.addChangeListener(new ScaleSliderHandler(this));
  }

  /**
   * Adds the 3D tab only when the feature is available and the application's quality level does
   * not match VERY_LOW.
   */
  private void buildView3DTab() {
    if (!FeatureFlag.view3D.isAvailable() || QualityLevel.VERY_LOW.matches(getApplication().getQualityLevel())) return;
    View3DPanel view3DPanel = new View3DPanel(context);
    tabbedPane.addTab(Messages2.getString(stringTable[127]), null, view3DPanel, null);
  }

  private void buildProjectTab() {
    projectPanel = createProjectPanel();
    tabbedPane.addTab(Messages2.getString(stringTable[152]), null, projectPanel, null);
  }

  private void buildDrawingTab() {
    drawingPanel = createDrawingPanel();
    tabbedPane.addTab(Messages2.getString(stringTable[57]), null, drawingPanel, null);
  }

  /**
   * Adds the device tab only when either flag is enabled. The title is taken straight from the
   * table without a Messages2 lookup, and an exception while building is logged so the remaining
   * tabs are still added.
   */
  private void buildExtraTab() {
    if (!(FeatureFlag.DEMOL_VIEW.isEnabled() || FeatureFlag.CloudSegmentation.isEnabled()))
      return;
    try {
      DevicePanel devicePanel = new DevicePanel();
      String extraTitle = stringTable[68];
      tabbedPane.addTab(extraTitle, null, wrapInScrollPane(devicePanel), null);
    }
    catch (Exception ex) {
      Log.logger.error(Log.describe(ex));
    }
  }

  /**
   * Needs at least one of the three flags. When the factory returns null the tab is still added,
   * holding an empty panel.
   */
  private void buildComponentTab() {
    if (!FeatureFlag.anyEnabled(
        FeatureFlag.ObjectConstruction, FeatureFlag.DebugMode, FeatureFlag.AutoDetection
     )) return;
    try {
      JComponent glassPanel = DetailPanelFactory.create(ViewConfig.getCurrent());
      JPanel extraPanel = new JPanel();
      extraPanel.setLayout(new MigLayout(stringTable[115], stringTable[2], stringTable[28]));
      if (glassPanel != null) extraPanel.add(glassPanel);
      String extraTitle = stringTable[36];
      tabbedPane.addTab(extraTitle, null, extraPanel, null);
    }
    catch (Exception ex) {
      Log.logger.error(Log.describe(ex));
    }
  }

  /**
   * Leaves popupPanel null unless the POC or debug flag is on, a case refreshPopupPanel checks
   * for.
   */
  private void buildSettingsTab() {
    if (!FeatureFlag.POCFeatures.isEnabled() && !FeatureFlag.DebugMode.isEnabled())
        return;
      popupPanel = createPopupPanel();
      tabbedPane.addTab(Messages2.getString(stringTable[42]), null, popupPanel, null);
  }

  private void buildHelpTab() {
    HelpPanel helpPanel = new HelpPanel();
    tabbedPane.addTab(Messages2.getString(stringTable[81]), null, wrapInScrollPane(helpPanel), null);
  }

  /**
   * Stores the new index in the static selectedTab, so the next dialog or the next syncVisibility
   * returns to it, and validates the newly shown component.
   */
  private void onTabChanged(ChangeEvent e) {
    Component selected = tabbedPane.getSelectedComponent();
    ControlPanel.selectedTab = tabbedPane.getSelectedIndex();
    if (selected != null) {
      selected.validate();
    }
  }

  /**
   * Never scrolls sideways, so content wider than the viewport cannot be reached by scrolling; a
   * vertical bar appears only when the content is taller than the viewport.
   */
  private JScrollPane wrapInScrollPane(Component component) {
    JScrollPane scrollPane = new JScrollPane(component);
    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
    scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
    return scrollPane;
  }

  /**
   * Builds the settings popup: two spinner rows, three gain rows and a pair of view buttons, all
   * bound to static AppSettings values. The optic view edits sliderC, sliderD, gainA, gainC and
   * gainE, while the metric view edits sliderA, sliderB, gainB and gainD. When a style name is
   * set, the optic view writes to both sets and displays the metric set.
   */
  private PopupPanel createPopupPanel() {
    final DisplayFlagHolder displayFlagHolder = new DisplayFlagHolder(this);

    final IntSpinnerRow device2DRow = new IntSpinnerRow(Messages2.getString(stringTable[92]), 0, 255, AppSettings.sliderA);
    final IntSpinnerRow infoRow = new IntSpinnerRow(Messages2.getString(stringTable[38]), 0, 255, AppSettings.sliderB);
    // Refreshes every application action with false; both the delayed and the immediate view
    // refreshes go through this runnable.
    final Runnable syncContrastCacheAndView = () -> {
      for (Action action : this.getApplication().getActions()) action.refresh(false);
    };

    final JRadioButtonMenuItem opticViewButton = new JRadioButtonMenuItem(Messages2.getString(stringTable[6]));
    final JRadioButtonMenuItem metricViewButton = new JRadioButtonMenuItem(Messages2.getString(stringTable[161]));
    final ButtonGroup groupGroup = new ButtonGroup();
    groupGroup.add(opticViewButton);
    groupGroup.add(metricViewButton);

    // Spinner changes are written to the set of the selected view. The refresh is then handed to
    // DelayedRunner instead of being run at once, as the gain listener does.
    final ActionListener rowListener = e -> {
      boolean styleSet = getStyleName() != null;
      if (opticViewButton.isSelected()) {
        AppSettings.sliderC = device2DRow.getValue();
        AppSettings.sliderD = infoRow.getValue();
        if (styleSet)
          {
          AppSettings.sliderA = device2DRow.getValue();
          AppSettings.sliderB = infoRow.getValue();
        }
      }
      else {
        AppSettings.sliderA = device2DRow.getValue();
        AppSettings.sliderB = infoRow.getValue();
      }
      DelayedRunner.schedule(syncContrastCacheAndView, 500000000L, 50L);
    };

    device2DRow.setEnabled(true);
    infoRow.setEnabled(true);
    device2DRow.addValueListener(rowListener);
    infoRow.addValueListener(rowListener);

    // Gains are stored as floats and shown as positions from -100 to 100. They are converted by
    // offsetToSlider, gainToSlider and curveToSlider here, and by their sliderTo counterparts in
    // changeListener.
    int g1 = AppSettings.offsetToSlider(AppSettings.gainA);
    final IntSpinnerRow gain1Row = new IntSpinnerRow(Messages2.getString(stringTable[70]), -100, 100, g1);

    int g2 = AppSettings.gainToSlider(AppSettings.gainC);
    final IntSpinnerRow gain2Row = new IntSpinnerRow(Messages2.getString(stringTable[130]), -100, 100, g2);

    int g3 = AppSettings.curveToSlider(AppSettings.gainE);
    final IntSpinnerRow gain3Row = new IntSpinnerRow(Messages2.getString(stringTable[35]), -100, 100, g3);

    // Loads the rows from the set of the selected view and enables only the controls that view
    // edits. The optic view locks the two spinner rows and frees the curve row, and the metric
    // view does the reverse. With a style name, the optic branch is overwritten by the metric set
    // and metric enabling.
    final ChangeListener syncRows = e -> {
      boolean styleSet = getStyleName() != null;
      if (opticViewButton.isSelected()) {
        gain1Row.setValue(AppSettings.offsetToSlider(AppSettings.gainA));
        gain2Row.setValue(AppSettings.gainToSlider(AppSettings.gainC));
        gain3Row.setValue(AppSettings.curveToSlider(AppSettings.gainE));

        device2DRow.setValue(AppSettings.sliderC);
        infoRow.setValue(AppSettings.sliderD);

        device2DRow.setEnabled(false);
        infoRow.setEnabled(false);
        gain3Row.setEnabled(true);
        if (styleSet)
        {
          gain1Row.setValue(AppSettings.offsetToSlider(AppSettings.gainB));
          gain2Row.setValue(AppSettings.gainToSlider(AppSettings.gainD));
          gain3Row.setValue(AppSettings.curveToSlider(AppSettings.gainE));

          device2DRow.setValue(AppSettings.sliderA);
          infoRow.setValue(AppSettings.sliderB);

          device2DRow.setEnabled(true);
          infoRow.setEnabled(true);
          gain3Row.setEnabled(false);
        }
      }
      else {
        gain1Row.setValue(AppSettings.offsetToSlider(AppSettings.gainB));
        gain2Row.setValue(AppSettings.gainToSlider(AppSettings.gainD));
        gain3Row.setValue(AppSettings.curveToSlider(AppSettings.gainE));

        device2DRow.setValue(AppSettings.sliderA);
        infoRow.setValue(AppSettings.sliderB);

        device2DRow.setEnabled(true);
        infoRow.setEnabled(true);
        gain3Row.setEnabled(false);
      }
    };

    // Decides which view button should be selected. A stored flag wins unless a style name is set.
    // In that case, or when no flag is stored, the active PovPanel's colour scheme decides, and
    // any scheme but GRAY means the optic view.
    final Runnable syncAndDisplayMode = () -> {
      boolean styleSet = getStyleName() != null;
      boolean intensityViewVisible = false;

      // A stored flag wins; otherwise the current color scheme decides.
      if (displayFlagHolder.flag != null) {
        intensityViewVisible = displayFlagHolder.flag;
      }
      if (displayFlagHolder.flag == null || styleSet) {
        PovPanel physicalView = PovPanel.findActive();
        if (physicalView != null) {
          ColorScheme colorScheme = physicalView.getViewSettings().getColorScheme();
          intensityViewVisible = colorScheme != ColorScheme.GRAY;
        }
      }
      // Changing the selection fires the optic button's change listener, which already runs
      // syncRows, so without a style name the method returns here instead of running it a second
      // time.
      if (opticViewButton.isSelected() != intensityViewVisible) {
        opticViewButton.setSelected(intensityViewVisible);
        metricViewButton.setSelected(!intensityViewVisible);
        if (!styleSet)
          return;
      }
      syncRows.stateChanged(null);
    };

    // The same runnable is given to the panel and to the focus and component handlers, which also
    // receive the refresh runnable.
    PopupPanel ns = new PopupPanel(this, 1, syncAndDisplayMode);
    ns.addFocusListener(new FocusRefresher(this, syncContrastCacheAndView, syncAndDisplayMode));
    ns.addComponentListener(new PopupComponentHandler(this, syncContrastCacheAndView, syncAndDisplayMode,
        opticViewButton, metricViewButton, displayFlagHolder));

    // Reads all three gain rows and writes them to the selected view's set; gainE is written only
    // in the optic view. The view is then refreshed immediately.
    ActionListener changeListener = e -> {
      boolean styleSet = getStyleName() != null;
      float scale = AppSettings.sliderToOffset(gain1Row.getValue().intValue());
      float contrast = AppSettings.sliderToGain(gain2Row.getValue().intValue());
      float curve = AppSettings.sliderToCurve(gain3Row.getValue().intValue());
      if (opticViewButton.isSelected()) {
        AppSettings.gainA = scale;
        AppSettings.gainC = contrast;
        AppSettings.gainE = curve;
        if (styleSet) {
          AppSettings.gainB = scale;
          AppSettings.gainD = contrast;
        }
      }
      else {
        AppSettings.gainB = scale;
        AppSettings.gainD = contrast;
      }
      syncContrastCacheAndView.run();
    };

    // syncRows fires on every state change of the optic button, including the deselection caused
    // when the group selects the metric button.
    opticViewButton.addChangeListener(syncRows);
    gain1Row.addValueListener(changeListener);
    gain2Row.addValueListener(changeListener);
    gain3Row.addValueListener(changeListener);

    Box buttonLayout = Box.createHorizontalBox();
    buttonLayout.add(opticViewButton);
    buttonLayout.add(metricViewButton);
    ns.add(buttonLayout);

    Box spinnerLayout = Box.createHorizontalBox();
    spinnerLayout.add(device2DRow);
    spinnerLayout.add(infoRow);
    ns.add(spinnerLayout);

    JSeparator sep1 = new JSeparator(SwingConstants.HORIZONTAL);
    ns.add(sep1);

    Box gainLayout = Box.createHorizontalBox();
    gainLayout.add(gain1Row);
    gainLayout.add(gain2Row);
    ns.add(gainLayout);

    ns.add(gain3Row);
    // Widens the curve row's maximum to the dialog's maximum width while keeping the row's own
    // maximum height.
    gain3Row.setMaximumSize(new Dimension(getMaximumSize().width, gain3Row.getMaximumSize().height));

    JSeparator sep2 = new JSeparator(SwingConstants.HORIZONTAL);
    ns.add(sep2);

    // Restores the AppSettings defaults and refreshes the view with them, then reloads every row
    // and the view buttons from the restored values. The button text is taken from the table
    // without a Messages2 lookup.
    JButton restoreDefaultButton = new JButton(stringTable[47]);
    restoreDefaultButton.addActionListener(e -> {
      AppSettings.restoreDefaults();
      syncContrastCacheAndView.run();
      syncAndDisplayMode.run();
    });
    ns.add(restoreDefaultButton);

    return ns;
  }

  /**
   * Does nothing when the settings tab was never built or the panel is not visible.
   */
  public void refreshPopupPanel() {
    if (popupPanel == null || !popupPanel.isVisible())
      return;
    popupPanel.refresh();
  }

  private JPanel createProjectPanel() {
    return new ProjectPanel(context);
  }

  private DrawingPanel createDrawingPanel() {
    return new DrawingPanel(DrawingSource.getDefault());
  }

  /**
   * Indexes at or past the tab count are ignored; a valid selection fires onTabChanged, which
   * stores it as selectedTab.
   */
  public void selectTab(int index) {
    if (index < tabbedPane.getTabCount()) {
      tabbedPane.setSelectedIndex(index);
      Component selected = tabbedPane.getSelectedComponent();
      selected.invalidate();
    }
  }

  /**
   * Shows the option panel that belongs to the selected mode button.
   */
  private void syncVisibility() {
    // When the third mode is selected, both option panels are hidden.
    boolean showvisual_A = firstModeButton.isSelected();
    boolean showvisual_B = secondModeButton.isSelected();
    this.firstModePanel.setVisible(showvisual_A);
    this.secondModePanel.setVisible(showvisual_B);
    this.firstModePanel.revalidate();
    this.secondModePanel.revalidate();
    this.sectionPanel.revalidate();
    // Reselects the remembered tab, so a mode change or the constructor shows the tab last chosen
    // in any instance.
    this.tabbedPane.setSelectedIndex(selectedTab);
    this.revalidate();
  }

  /**
   * Returns false for every argument array.
   */
  public static boolean isSupported(String[] args) {
    return false;
  }

  /**
   * The updating flag blocks re-entry: if the application's setter leads back into any guarded
   * method of this dialog, that call returns at once. The next two methods follow the same
   * pattern.
   */
  final void applyDoubleValue(double value, boolean push) {
    if (updating)
      return;
    updating = true;
    getApplication().setPrimaryValue(value, push);
    updating = false;
  }

  final void applyScaleValue(double value, boolean push) {
    if (updating)
      return;
    updating = true;
    getApplication().setScaleValue(value, push);
    updating = false;
  }

  final void applyRatioValue(double value, boolean push) {
    if (updating)
      return;
    updating = true;
    getApplication().setRatioValue(value, push);
    updating = false;
  }

  /**
   * Checks the flag but does not set it, so calls made back into this dialog from setUnlockedValue
   * are not blocked.
   */
  final void applyValueUnlocked(double value, boolean push) {
    if (updating)
      return;
    getApplication().setUnlockedValue(value, push);
  }

  /**
   * Apply current control state to the associated model.
   */
  final void pushToModel() {
    // Walks session, scene, level, element and dimensions, returning silently at the first null,
    // so nothing is written while no element is loaded.
    if (updating)
      return;

    if (context == null)
      return;
    Session2 session = context.getSession();
    Scene2 scene = null;
    if (session != null)
      scene = session.getScene();

    if (scene == null)
      return;
    Level2 level = scene.getLevel();
    if (level == null)
      return;

    Element3 planet = level.getElement();
    if (planet == null)
      return;

    DimensionsModel dimensionsModel = planet.getDimensions();

    if (dimensionsModel != null) {
      writeSettings(planet, dimensionsModel);
    }
  }

  /**
   * Copies every control into the dimensions model in a fixed order, converting slider units to
   * metres, then fires change events. An exception from any setter is logged at debug level and
   * dropped, so the fields set before it keep their new values.
   */
  private void writeSettings(final Element3 info, DimensionsModel d) {
    if (updating)
      return;
    try {
      if (d != null) {

        boolean mode1 = firstModeButton.isSelected();
        boolean mode2 = secondModeButton.isSelected();
        d.setFirstMode(mode1);
        d.setSecondMode(mode2);
        // The third mode flag is always written as false; selecting the third button just leaves
        // the other two flags false.
        d.setThirdMode(false);
        d.setUnitIndex(unitCombo.getSelectedIndex());

        float width = (float) minWidthSlider.getValue();
        d.setWidth(new Measure<>( LengthUnit.CENTIMETER, width)
            .convertTo( LengthUnit.METRE).floatValue());

        float maxWidth = (float) maxWidthSlider.getValue();
        d.setMaxWidth(new Measure<>(LengthUnit.DECIMETER, maxWidth)
            .convertTo( LengthUnit.METRE).floatValue());

        float scale = scaleSlider.getValue();
        d.setScale(new Measure<>( LengthUnit.METRE, scale).floatValue());

        float thickness = 10 * (float) thicknessSlider.getValue();
        d.setThickness(new Measure<>( LengthUnit.CENTIMETER, thickness)
            .convertTo( LengthUnit.METRE).floatValue());

        float minHeight = (float) heightSlider.getValue();
        d.setFactor(1.0F);

        d.setHeight(new Measure<>( LengthUnit.CENTIMETER, minHeight)
            .convertTo( LengthUnit.METRE).floatValue());
        // The count slider value passes through the centimetre-to-metre conversion, so a value of
        // 3 is written as 0.03.
        float maxHeight = (float) countSlider.getValue();
        d.setCount(new Measure<>( LengthUnit.CENTIMETER, maxHeight)
            .convertTo( LengthUnit.METRE).floatValue());

        float totalHeight = (float) spacingSlider.getValue();
        d.setSpacing(new Measure<>( LengthUnit.CENTIMETER, 200 * totalHeight)
            .convertTo( LengthUnit.METRE).floatValue());

        String fontName = (String) fontNameCombo.getFontSpec();
        d.setFontName(fontName);

        // Builds a bit mask from the two check boxes: toggle adds 1 and align adds 2, so both
        // selected gives 3.
        int flags = 0;
        if (toggleCheckBox.isSelected())
          flags += 1;
        if (alignCheckBox.isSelected())
          flags += 2;
        d.setFlags(flags);

        // Runs after every field is set, so the change events are fired once, after all fields are
        // updated.
        refreshLayerState();

      }
    }
    catch (Exception ex) {
      Log.logger.debug(Log.describe(ex));
    }
  }

  /**
   * Fires change events on the current level and on every editor showing the same element.
   */
  private void refreshLayerState() {
    // Events fire only when the current level is the scene's main level. Every editor whose view
    // shows the same element instance, compared by identity, gets its own event.
    if (context == null) return;
    Session2 session = context.getSession();
    Scene2 scene = null;
    if (session != null) scene = session.getScene();
    if (scene == null) return;
    Level2 level = scene.getLevel();
    Element3 planet = level.getElement();
    if (planet == null) return;

    if (level == scene.getMainLevel()) {
      level.fireChanged();
      for (Action action : getApplication().getActions()) {
        EditorPanel editorPanel = action.getEditorPanel();
        if (editorPanel != null) {
          Level2 activeLevel = editorPanel.getView();
          Element3 activePlanet = activeLevel.getElement();
          if (activePlanet == planet) {
            activeLevel.fireChanged();
          }
        }
      }
    }
  }

  /**
   * Returns the larger side of the element's image divided by 70, at most 100.
   */
  public int computeDivisions(Element3 item) {
    // Without an image, the default width of 1000 gives 1000 / 70 = 14 divisions.
    float w = 1000;
    if (item.hasImage() && item.getImageInfo() != null) {
      String fileName = item.getImageInfo().getFileName();
      Dimension d = ImageUtil.readSize(item.getDirectory().resolve(fileName).toFile());
      // Height is used only when it exceeds the width and no style name is set; with a style name,
      // the width is used even for a tall image.
      if (d.height > d.width && getStyleName() == null) w = d.height;
      else w = d.width;
    }

    // Float division, then truncation: a 1920-wide image gives 27, and an 8000-tall image gives
    // 114, which is capped to 100.
    int divisions = (int) ((w / 70));
    if (divisions > 100)
      divisions = 100;
    return divisions;
  }

  /**
   * Halves, triples or keeps the count depending on the given mode.
   */
  public int scaleByMode(String mode, int count) {
    int result = count;
    // With a style name set, the count is returned unchanged whatever the mode.
    if (getStyleName() == null) {
      if (mode.equals(stringTable[20]) || mode.equals(stringTable[112]) || mode.equals(stringTable[117])
          || mode.equals(stringTable[153]) || mode.equals(stringTable[87])) {
        // Integer division truncates, so a count of 7 becomes 3.
        result /= 2;
      }
      else if (mode.equals(stringTable[44])) {
        result *= 3;
      }
    }
    return result;
  }

  /**
   * Sets updating for the whole load, so paths into pushToModel and the apply methods return early
   * while sliders change. Properties are read as Double: a missing key or another type throws, the
   * sliders not yet reached keep their values, and the exception is logged at debug level.
   */
  public void loadSettings() {

    try {

      updating = true;

      PropertyMap prefs = this.getApplication().getProperties();

      double dist = (Double) prefs.get(stringTable[29]);
      this.getApplication().setInitialValue(dist, false);

      double alpha1 = (Double) this.getApplication().getProperties().get(stringTable[5]);
      // Stored as a fraction and truncated after scaling, e.g. 0.355 gives 35.
      alpha1 *= 100;
      opacitySlider.setValue((int) alpha1);

      double alpha2 = (Double) this.getApplication().getProperties().get(stringTable[69]);
      alpha2 *= 100;
      shadeSlider.setValue((int) alpha2);

      double scale = (Double) this.getApplication().getProperties().get(stringTable[15]);
      // Clamped to the slider's build-time maximum, e.g. a stored 500 with an active limit of 200
      // sets 200.
      scale = Math.min(scale, AppSettings.getActiveMin());
      metricMinSlider.setValue((int) scale);

      double scale1 = (Double) this.getApplication().getProperties().get(stringTable[158]);
      scale1 = Math.min(scale1, AppSettings.getActiveMax());
      metricMaxSlider.setValue((int) scale1);

    }
    catch (Exception ex) {
      Log.logger.debug(Log.describe(ex));
    }
    finally {
      updating = false;
    }

    // Runs after the flag is cleared in finally, because updateControls returns at once while
    // updating is set.
    updateControls();
  }

  /**
   * Unregisters the key handler before the window is released; the Escape binding and the window's
   * close action both come through here.
   */
  @Override
  public void dispose() {
    getApplication().removeKeyHandler(this);
    super.dispose();
  }

  @Override
  public void setVisible(boolean b) {
    // Each showing reloads the settings. With a style name, the handler is added and immediately
    // removed, so the dialog receives no application key events, though Escape still works through
    // the root pane binding.
    boolean styleSet = getStyleName() != null;
    if (b) {
      loadSettings();
      getApplication().addKeyHandler(this);
      if (styleSet)
        getApplication().removeKeyHandler(this);
    }
    else {
      getApplication().removeKeyHandler(this);
    }
    super.setVisible(b);
  }

  private void updateControls() {
    // Fills the controls with the DimensionsModel defaults rather than the current element's
    // values; only the unit index and the mode come from the scene. Holds updating meanwhile so
    // listeners that call pushToModel return early, and clears it in finally even on an exception.
    if (updating)
      return;
    updating = true;

    try {
      int unitIndex = 0;
      Scene2 scene = getApplication().getActiveScene();
      // Falls back to the first unit when there is no active scene or no unit settings.
      if (scene != null && scene.getLevel().getUnitSettings() != null) {
        unitIndex = scene.getLevel().getUnitSettings().getUnitIndex();
      }
      unitCombo.setSelectedIndex(unitIndex);

      final float width = DimensionsModel.getDefaults().getWidth();
      int intWidth = Math.round( new Measure<>( LengthUnit.METRE, width).convertTo( LengthUnit.CENTIMETER).floatValue());
      minWidthSlider.setValue(intWidth);

      final float maxWidth = DimensionsModel.getDefaults().getMaxWidth();
      int intMaxWidth = Math.round(new Measure<>( LengthUnit.METRE, maxWidth)
          .convertTo( LengthUnit.DECIMETER).floatValue());
      maxWidthSlider.setValue(intMaxWidth);

      final float scale = DimensionsModel.getDefaults().getScale();
      int intScale = Math.round( new Measure<>( LengthUnit.METRE, scale).floatValue());
      scaleSlider.setValue(intScale);

      final float minHeight = DimensionsModel.getDefaults().getHeight();
      int intMinHeight = Math.round(new Measure<>( LengthUnit.METRE, minHeight)
          .convertTo( LengthUnit.CENTIMETER).floatValue());
      heightSlider.setValue(intMinHeight);

      final float maxHeight = DimensionsModel.getDefaults().getSpacing();
      int intMaxHeight = Math.round(new Measure<>( LengthUnit.METRE, maxHeight)
          .convertTo( LengthUnit.CENTIMETER).floatValue());
      spacingSlider.setValue(intMaxHeight / 200);

      final float thickness = DimensionsModel.getDefaults().getThickness();
      int intThickness = Math.round(new Measure<>( LengthUnit.METRE, thickness)
          .convertTo( LengthUnit.CENTIMETER).floatValue());
      thicknessSlider.setValue(intThickness / 10);

      // Selects the first mode if the model says so, otherwise the second, otherwise the third.
      // With a style name there is no early return, so the third button always ends up selected.
      // Without a dimensions model the buttons keep their current state.
      findDisplayOptions().ifPresent(dimensionsModel -> {
          boolean styleSet = getStyleName() != null;
          boolean b1 = dimensionsModel.isFirstMode();
          boolean b2 = dimensionsModel.isSecondMode();
          if (b1) {
            firstModeButton.setSelected(true);
            if (!styleSet) return;
          }
          if (b2) {
            secondModeButton.setSelected(true);
            if (!styleSet) return;
          }
          thirdModeButton.setSelected(true);
        });
    }
    finally {
      updating = false;
    }
  }

  /**
   * Follows the same lookup chain as pushToModel, but yields an empty result at the first null
   * instead of returning early.
   */
  private Optional<DimensionsModel> findDisplayOptions() {
    return Optional.ofNullable(context.getSession())
        .map(Session2::getScene)
        .map(Scene2::getLevel)
        .map(Level2::getElement)
        .map(Element3::getDimensions);
  }

  /**
   * Keys are handled only while this dialog is the active window.
   */
  @Override
  public boolean isActiveForKey(KeyEvent event) {
    return isActive();
  }


  /**
   * Changes behaviour for every instance at once, since the field is static.
   */
  public static void setStyleName(String name) {
      styleName = name;
  }

  public static String getStyleName() {
      return styleName;
  }

  /**
   * Holds every string the dialog passes to Messages2, to the layouts and to comparisons; it is
   * assigned once by the static initializer below.
   */
  private static final String[] stringTable;

  // Decodes the string table: each part is XOR-ed with a key and a seven-value pattern.
  static {
    // Sized for 165 entries; the code above uses indices 0 to 164.
    String[] strings = new String[165];
    int count = 0;
    String encoded = "";
    int encodedLength = "".length();
    // Holds the first part's length; each later part's length is read from the char that follows
    // the previous part.
    char partLength = '\u0018';
    // Clears the static style name when the class is initialized.
    setStyleName(null);
    int position = -1;

    decoding:
    while (position + 1 < encodedLength) {
      int key = 110;
      position++;
      String part = encoded.substring(position, position + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int index = 0;
        do {
          int pattern;
          // The pattern repeats every seven characters and is combined with the current key before
          // each XOR.
          switch (index % 7) {
          case 0: pattern = 25; break;
          case 1: pattern = 120; break;
          case 2: pattern = 116; break;
          case 3: pattern = 32; break;
          case 4: pattern = 73; break;
          case 5: pattern = 52; break;
          default: pattern = 68; break;
          }
          chars[index] = (char) (chars[index] ^ (key ^ pattern));
          index++;
        } while (index < chars.length);

        // Interned, so equal entries share one instance.
        String decoded = new String(chars).intern();
        switch (stage) {
        case 0:
          strings[count++] = decoded;
          if ((position += partLength) < encodedLength) {
            partLength = encoded.charAt(position);
            break;
          }
          break decoding;
        default:
          strings[count++] = decoded;
          if ((position += partLength) < encodedLength) {
            partLength = encoded.charAt(position);
            continue decoding;
          }
          encoded = "";
          encodedLength = "".length();
          partLength = '\b';
          position = -1;
          break;
        }
        key = 26;
        position++;
        part = encoded.substring(position, position + partLength);
        stage = 0;
      }
    }

    stringTable = strings;
    // Starts every program run on the first tab.
    ControlPanel.selectedTab = 0;
  }
}
