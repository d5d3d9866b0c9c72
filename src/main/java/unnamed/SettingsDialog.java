/*
 * Shows a modal dialog for editing the patch parameters of one demo mode and stores them in the
 * application settings. The constructor builds every control, fills them from the configured
 * parameters for that mode, then sets the info text and the enabled states. applyChanges copies
 * the control values back into the shared params object, which the OK handler and showPatchDialog
 * then hand to saveSettings. result keeps its initial 2 unless the OK handler succeeds and sets it
 * to 0. The nested RangeSlider maps fractional values onto integer slider steps so gamma, range
 * and offset can use a JSlider.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;
import patch.AppSettings;
import patch.DemoFeature;
import patch.PatchParams;

public class SettingsDialog extends JDialog {

  private static final long serialVersionUID = 1L;
  private final ButtonGroup modeGroup = new ButtonGroup();
  /**
   * Outcome read by showAndGetResult: 0 after a successful OK, otherwise the initial 2 remains
   * when the dialog is closed or cancelled.
   */
  private int result = 2;
  /**
   * Demo mode being edited; it picks the default parameters, enables the count controls, and
   * decides whether updateCount writes a patch count.
   */
  private patch.DemoFeature mode = patch.DemoFeature.VIRTUAL;
  private JSlider countSlider;
  private JRadioButton firstModeRadio;
  private JRadioButton secondModeRadio;
  private JRadioButton thirdModeRadio;
  private JRadioButton fourthModeRadio;
  private JTextField percentField;
  private JLabel percentLabel;
  private JTextField fractionField;
  private JLabel fractionLabel;
  private RangeSlider gammaSlider;
  private RangeSlider rangeSlider;
  private RangeSlider offsetSlider;
  private JSlider modeSlider;
  /**
   * Parameters being edited. loadSettings replaces this object, applyChanges and the color
   * callback change it, and getSettings returns it.
   */
  private PatchParams params;
  private JColorChooser colorChooser;
  private JButton primaryColorButton;
  private JButton secondaryColorButton;
  private JTextArea infoArea;
  private JLabel countLabel;
  private JButton okButton;
  /**
   * Set to 0 by the primary color button and to 1 by the secondary one before the shared chooser
   * opens, so the chooser's OK listener knows which color to change.
   */
  private int colorTarget;
  /**
   * 0 enables the editing controls in updateEnabled. 1 disables OK and, in DEMO_HQ_FLATTEN, makes
   * Cancel call stop instead of hiding. 2 disables Cancel.
   */
  private int state = 0;
  private JButton cancelButton;
  private JButton defaultsButton;
  private String okText;
  private String cancelText;
  private AppSettings settings;
  /**
   * Filled once by the static initializer; indexed throughout for layout constraints, message
   * keys, suffixes and format patterns.
   */
  private static final String[] strings;

  // decodes the string table used by this dialog
  static {
    String[] decoded = new String[84];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    char chunkLength = '&';
    int offset = -1;
    int key = 126;
    boolean lastPart = false;
    // Each pass takes the next chunk of chunkLength characters and XORs every character with key ^
    // mask, where mask cycles through seven values by position. The interned result goes into the
    // next slot of decoded.
    while (offset + 1 < dataLength) {
      offset++;
      char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        switch (index % 7) {
        case 0: mask = 71; break;
        case 1: mask = 11; break;
        case 2: mask = 96; break;
        case 3: mask = 114; break;
        case 4: mask = 10; break;
        case 5: mask = 21; break;
        default: mask = 9; break;
        }
        chars[index] = (char) (chars[index] ^ (key ^ mask));
        index++;
      } while (index < chars.length);
      decoded[count++] = new String(chars).intern();
      // Once a chunk is done, the character after it gives the next chunk's length. When the first
      // data run is used up, the loop restarts on a second run with key 37 and a first chunk
      // length of 8; the end of that second run stops the loop.
      if ((offset += chunkLength) < dataLength) {
        chunkLength = data.charAt(offset);
        continue;
      }
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\b';
      offset = -1;
      key = 37;
      lastPart = true;
    }
    strings = decoded;
  }

  public SettingsDialog(Window window, patch.DemoFeature mode) {
    // The title is the mode's title plus a localized suffix. APPLICATION_MODAL makes
    // setVisible(true) block until the dialog is hidden.
    super(window, (new StringBuilder()).append(mode.getTitle()).append(unnamed.Messages.get(strings[39])).toString(), Dialog.ModalityType.APPLICATION_MODAL);
    this.mode = mode;
    settings = AppSettings.getInstance();
    okText = unnamed.Messages.get(strings[4]);
    cancelText = unnamed.Messages.get(strings[7]);
    colorChooser = new JColorChooser();
    // An empty preview panel takes the place of the chooser's default preview.
    colorChooser.setPreviewPanel(new JPanel());
    getContentPane().setLayout(new MigLayout("", strings[83], strings[55]));
    // build must run before loadSettings, because loadSettings writes into the controls that build
    // creates.
    build();
    // Placed after build, which packs, so the final size is known when the dialog is centered on
    // the owner.
    setLocationRelativeTo(window);
    // load settings
    loadSettings(new PatchParams(AppConfig.getInstance().getParams(this.mode)));
    showInfo();
    updateEnabled();
  }

  /** Builds the UI. */
  private void build() {
    // MigLayout places components in the order they are added, so this call order sets the visual
    // order together with each constraint string.
    buildInfoArea();
    buildSliderRow();
    buildTextFields();
    buildModeRadios();
    buildColorButtons();
    buildGammaSlider();
    buildRangeSlider();
    buildModeSlider();
    buildOffsetSlider();
    buildActionButtons();
    pack();
  }

  private void buildSliderRow() {
    String[] strs = strings;
    String tooltip = unnamed.Messages.get(strs[70]);
    countLabel = new JLabel((new StringBuilder()).append(unnamed.Messages.get(strs[18])).append("").toString());
    getContentPane().add(countLabel, strs[54]);
    countLabel.setToolTipText(tooltip);
    // Count range is 1 to 128. setValue(0) is clamped by the slider model to the minimum 1 until
    // loadSettings sets the real count.
    countSlider = new JSlider(1, 128);
    countSlider.setToolTipText(tooltip);
    countSlider.setValue(0);
    getContentPane().add(countSlider, strs[36]);
    // The shown value is the number followed by a suffix from the string table.
    SliderUtil.setValueFormatter(countSlider, val -> (new StringBuilder()).append(val).append(strings[28]).toString());
    countSlider.addChangeListener(new OptionChangeHandler(this));
  }

  private void buildTextFields() {
    String[] strs = strings;
    String tooltip = unnamed.Messages.get(strs[57]);
    percentLabel = new JLabel((new StringBuilder()).append(unnamed.Messages.get(strs[79])).append(strs[45]).toString());
    getContentPane().add(percentLabel, strs[38]);
    percentLabel.setToolTipText(tooltip);
    percentField = new JTextField();
    percentField.setToolTipText(tooltip);
    percentField.setColumns(10);
    getContentPane().add(percentField, strs[61]);
    String tooltip2 = unnamed.Messages.get(strs[62]);
    fractionLabel = new JLabel((new StringBuilder()).append(unnamed.Messages.get(strs[10])).append(strs[42]).toString());
    fractionLabel.setToolTipText(tooltip2);
    getContentPane().add(fractionLabel, strs[48]);
    fractionField = new JTextField();
    fractionField.setToolTipText(tooltip2);
    fractionField.setColumns(10);
    getContentPane().add(fractionField, strs[82]);
  }

  private void buildModeRadios() {
    String[] strs = strings;
    JLabel label = new JLabel((new StringBuilder()).append(unnamed.Messages.get(strs[15])).append("").toString());
    getContentPane().add(label, strs[25]);
    firstModeRadio = new JRadioButton(unnamed.Messages.get(strs[64]));
    firstModeRadio.setToolTipText(unnamed.Messages.get(strs[1]));
    // All four radios share one ButtonGroup, so at most one is selected. Each radio re-runs
    // updateFieldStates so the dependent fields follow the choice.
    modeGroup.add(firstModeRadio);
    firstModeRadio.addActionListener(e -> updateFieldStates());
    getContentPane().add(firstModeRadio, strs[72]);
    secondModeRadio = new JRadioButton(unnamed.Messages.get(strs[52]));
    secondModeRadio.setToolTipText(unnamed.Messages.get(strs[20]));
    modeGroup.add(secondModeRadio);
    secondModeRadio.addActionListener(e -> updateFieldStates());
    getContentPane().add(secondModeRadio, strs[76]);
    thirdModeRadio = new JRadioButton(unnamed.Messages.get(strs[43]));
    thirdModeRadio.setToolTipText(unnamed.Messages.get(strs[59]));
    modeGroup.add(thirdModeRadio);
    thirdModeRadio.addActionListener(e -> updateFieldStates());
    getContentPane().add(thirdModeRadio, strs[9]);
    fourthModeRadio = new JRadioButton(unnamed.Messages.get(strs[19]));
    fourthModeRadio.setToolTipText(unnamed.Messages.get(strs[24]));
    modeGroup.add(fourthModeRadio);
    fourthModeRadio.addActionListener(e -> updateFieldStates());
    getContentPane().add(fourthModeRadio, strs[9]);
  }

  private void buildColorButtons() {
    String[] strs = strings;
    JLabel label = new JLabel((new StringBuilder()).append(unnamed.Messages.get(strs[69])).append("").toString());
    getContentPane().add(label, strs[56]);
    // Shared OK listener for both chooser dialogs. colorTarget decides which color it changes, and
    // the chosen color is applied to both the params and the button background.
    ActionListener ac = e -> {
      String marker = RuntimeCheck.token();
      Color fgc = colorChooser.getColor();
      if (fgc != null) {
        // Alpha is floored at 1, so a fully transparent choice (alpha 0) is stored with alpha 1.
        int alpha = Math.max(1, ImageUtil.getAlpha(fgc));
        Color mixed = new Color(fgc.getRed(), fgc.getGreen(), fgc.getBlue(), alpha);
        if (colorTarget == 0) {
          params.setPrimaryColor(mixed);
          primaryColorButton.setBackground(mixed);
          if (marker == null) {
            return;
          }
        }
        params.setSecondaryColor(mixed);
        secondaryColorButton.setBackground(mixed);
      }};
    // A null cancel listener means Cancel in the chooser only closes it and changes nothing.
    ActionListener ac2 = null; // no action
    primaryColorButton = new JButton(unnamed.Messages.get(strs[23]));
    primaryColorButton.setToolTipText(unnamed.Messages.get(strs[53]));
    primaryColorButton.addActionListener(e -> {
      colorTarget = 0;
      // The chooser dialog is modal, so this blocks until it closes. The single colorChooser keeps
      // the last picked color between openings.
      JDialog dialog = JColorChooser.createDialog(SettingsDialog.this, SettingsDialog.strings[6], true, colorChooser, ac, ac2);
      dialog.setVisible(true);
    });
    getContentPane().add(primaryColorButton, strs[13]);
    secondaryColorButton = new JButton(unnamed.Messages.get(strs[35]));
    secondaryColorButton.setToolTipText(unnamed.Messages.get(strs[32]));
    secondaryColorButton.addActionListener(e -> {
      colorTarget = 1;
      JDialog dialog = JColorChooser.createDialog(SettingsDialog.this, SettingsDialog.strings[34], true, colorChooser, ac, ac2);
      dialog.setVisible(true);
    });
    getContentPane().add(secondaryColorButton, strs[16]);
    CaptionFactory.update();
  }

  private void buildGammaSlider() {
    String[] tStrs = strings;
    String tooltip = unnamed.Messages.get(tStrs[47]);
    JLabel label = new JLabel((new StringBuilder()).append(unnamed.Messages.get(tStrs[27])).append("").toString());
    label.setToolTipText(tooltip);
    getContentPane().add(label, tStrs[40]);
    // Covers 0.1 to 4.1 in steps of 0.1, so the int range is 0..40; for example, step 9 shows as
    // 0.1 + 9*0.1 = 1.0.
    gammaSlider = new RangeSlider(0.1f, 4.1f, 0.1f);
    gammaSlider.setToolTipText(tooltip);
    getContentPane().add(gammaSlider, tStrs[74]);
    // The display maps the step count to its real value first and then formats it with a pattern
    // from the string table.
    SliderUtil.setValueFormatter(gammaSlider, gammaSlider.valueMapper().andThen(v -> String.format(strings[80], v)));
  }

  private void buildRangeSlider() {
    String[] tStrs2 = strings;
    String tooltip = unnamed.Messages.get(tStrs2[2]);
    JLabel label = new JLabel((new StringBuilder()).append(unnamed.Messages.get(tStrs2[31])).append("").toString());
    label.setToolTipText(tooltip);
    getContentPane().add(label, tStrs2[71]);
    // Covers 0.1 to 6.1 in steps of 0.1, so the int range is 0..60.
    rangeSlider = new RangeSlider(0.1f, 6.1f, 0.1f);
    rangeSlider.setToolTipText(tooltip);
    getContentPane().add(rangeSlider, tStrs2[22]);
    SliderUtil.setValueFormatter(rangeSlider, rangeSlider.valueMapper().andThen(v -> String.format(strings[12], v)));
  }

  private void buildModeSlider() {
    String[] tStrs3 = strings;
    String tooltip = unnamed.Messages.get(tStrs3[58]);
    JLabel label = new JLabel((new StringBuilder()).append(unnamed.Messages.get(tStrs3[8])).append("").toString());
    label.setToolTipText(tooltip);
    getContentPane().add(label, tStrs3[44]);
    // Sub-mode choice with only the values 1 and 2; applyChanges stores it as a byte.
    modeSlider = new JSlider(1, 2);
    modeSlider.setToolTipText(tooltip);
    modeSlider.setValue(1);
    getContentPane().add(modeSlider, tStrs3[65]);
    SliderUtil.setValueFormatter(modeSlider, val -> (new StringBuilder()).append("").append(val).toString());
  }

  private void buildOffsetSlider() {
    String[] tStrs = strings;
    String tooltip = unnamed.Messages.get(tStrs[81]);
    JLabel offsetLabel = new JLabel((new StringBuilder()).append(unnamed.Messages.get(tStrs[17])).append("").toString());
    offsetLabel.setToolTipText(tooltip);
    getContentPane().add(offsetLabel, tStrs[49]);
    // Covers -1.0 to 1.0 in steps of 0.1, so the int range is 0..20.
    offsetSlider = new RangeSlider(-1.0, 1.0, 0.1);
    offsetSlider.setToolTipText(tooltip);
    Hashtable labels = new Hashtable();
    // Step 0 and step 20 are the two ends of the slider, -1.0 and 1.0, and each gets its own
    // localized label.
    labels.put(Integer.valueOf(0), new JLabel(unnamed.Messages.get(tStrs[3])));
    labels.put(Integer.valueOf(20), new JLabel(unnamed.Messages.get(tStrs[77])));
    offsetSlider.setLabelTable(labels);
    offsetSlider.setPaintLabels(true);
    getContentPane().add(offsetSlider, tStrs[75]);
    SliderUtil.setValueFormatter(offsetSlider, offsetSlider.valueMapper().andThen(v -> String.format(strings[33], v)));
  }

  private void buildInfoArea() {
    // Read-only wrapped text. showInfo fills it first, and updateCount later replaces it with the
    // patch count in the demo modes.
    infoArea = new JTextArea();
    infoArea.setWrapStyleWord(true);
    infoArea.setLineWrap(true);
    infoArea.setEditable(false);
    getContentPane().add(infoArea, strings[73]);
  }

  /** Build the Cancel, Okay, and Restore buttons. */
  private void buildActionButtons() {
    String[] stringArr = strings;
    defaultsButton = new JButton(unnamed.Messages.get(stringArr[67]));
    // Only reloads the controls. Nothing is saved until OK succeeds.
    defaultsButton.addActionListener((ActionEvent e) -> { resetToDefaults(); });
    getContentPane().add(defaultsButton, stringArr[60]);
    okButton = new JButton(okText);
    okButton.setIcon(IconLoader.load(stringArr[26], stringArr[68], 12));
    // Saves only when applyChanges parsed every field and the user did not answer No. The save
    // applies immediately if auto-apply is on; the handler then sets result to 0 and hides the
    // dialog, which returns control to showAndGetResult.
    okButton.addActionListener((ActionEvent e) -> {
      if (applyChanges()) { 
        boolean oktoclose = true;
        saveSettings(params, settings.isAutoApply());
        updateEnabled();
        if (oktoclose) {                
          result = 0;
          setVisible(false);
        }
      }
    });
    getContentPane().add(okButton, stringArr[21]);
    cancelButton = new JButton(cancelText);
    cancelButton.setIcon(IconLoader.load(stringArr[63], stringArr[46], 12));
    cancelButton.addActionListener(e -> {   
      String marker = RuntimeCheck.token();
      // Cancel relabels and disables itself right away so it cannot be pressed twice.
      cancelButton.setText(unnamed.Messages.get(strings[41]));
      cancelButton.setEnabled(false);
      // In DEMO_HQ_FLATTEN with state 1 the dialog is not hidden, and AppSettings.stop() is called
      // instead.
      if (mode != patch.DemoFeature.DEMO_HQ_FLATTEN || state != 1) { 
        setVisible(false);
        if (marker == null) {
          return;
        }
      }
      AppSettings.getInstance().stop();
    });
    getContentPane().add(cancelButton, stringArr[50]);
  }

  private void showInfo() {
    ScaleClass tScale;
    tScale = settings.getScale();
    // A missing scale only triggers a warning (message type 2 is WARNING_MESSAGE); the null scale
    // is still passed to describe below.
    if (tScale == null) {
      int option = 2;
      JOptionPane.showMessageDialog(null, unnamed.Messages.get(strings[30]), "", option);
    }

    String info = AppSettings.describe(tScale);
    if (info != null) {
      // Only the ORIG scale in DEMO_PATCH gets three extra localized messages appended to the
      // description.
      if (tScale == ScaleClass.ORIG && this.mode == patch.DemoFeature.DEMO_PATCH) {
        String[] stringArr = strings;
        info = info + unnamed.Messages.get(stringArr[5]) + unnamed.Messages.get(stringArr[0]) +
        unnamed.Messages.get(stringArr[14]);
      }
      infoArea.setText(info);
      CaptionFactory.setHighlight(infoArea, 2);
    }
  }

  private void updateEnabled() {
    // Only state 0 enables the general controls, and only then are the per-mode field states
    // reapplied.
    boolean enabled = (state == 0);
    CaptionFactory.setEnabledState(this, enabled);
    okButton.setEnabled((state != 1));

    defaultsButton.setEnabled(enabled);

    // Cancel is enabled only while the settings are not locked and state is not 2.
    cancelButton.setEnabled(((!AppSettings.getInstance().isLocked()) && (state != 2)));
    if (enabled)
      updateFieldStates();

    // the count controls are only active outside VIRTUAL mode
    boolean pstr = (this.mode != patch.DemoFeature.VIRTUAL);
    countLabel.setEnabled(pstr);
    countSlider.setEnabled(pstr);

    // The offset slider follows a global lock flag, regardless of state or mode.
    offsetSlider.setEnabled(!AppSettings.offsetLocked);
  }

  private void resetToDefaults() {
    // A null argument makes loadSettings build default parameters for the current mode.
    loadSettings((PatchParams)null);
  }

  /**
     Loads dialog controls from the supplied settings. If no settings are supplied, load defaults for demo mode.
     @param settings settings to load; may be null to load defaults in place
  */
  private void loadSettings(PatchParams settings) {
    String marker = RuntimeCheck.token();
    // use default parameter values for current demo mode if no settings provided
    params = (settings == null) ? new PatchParams(this.mode) : settings;

    // update display with selected parameters
    modeGroup.clearSelection();
    // while a marker is set, each case falls through to the next one
    switch (params.getMode()) {
    case 0: firstModeRadio.setSelected(true); if (marker == null) break;
    case 1: secondModeRadio.setSelected(true); if (marker == null) break;
    case 2: thirdModeRadio.setSelected(true); if (marker == null) break;
    case 3: fourthModeRadio.setSelected(true); break;
    }
    // setSelected fires no action events, so the radio listeners do not run here; the field states
    // must be updated explicitly.
    updateFieldStates();
    primaryColorButton.setBackground(params.getPrimaryColor());
    secondaryColorButton.setBackground(params.getSecondaryColor());
    // Percentage and fraction are written with format patterns from the table; applyChanges parses
    // them back with ranges 0..100 and 0..1.
    percentField.setText(String.format(strings[51], params.getPercentage()));
    fractionField.setText(String.format(strings[29], params.getFraction()));
    // setRealValue rounds to the nearest step. For example, gamma 1.04 gives (1.04-0.1)/0.1 = 9.4,
    // which becomes step 9, shown as 1.0.
    offsetSlider.setRealValue(params.getOffset());
    gammaSlider.setRealValue(params.getGamma());
    rangeSlider.setRealValue(params.getRange());
    modeSlider.setValue(params.getSubMode());
    // The count is set last because updateCount, called next, reads the slider.
    countSlider.setValue(params.getCount());
    updateCount();
  }


  /**
     Updates the patch count message in the demo modes.
  */
  final void updateCount() {
    String tc = RuntimeCheck.token();
    // only DEMO_PATCH and DEMO_HQ_FLATTEN show a count
    if (this.mode == patch.DemoFeature.DEMO_PATCH || this.mode == patch.DemoFeature.DEMO_HQ_FLATTEN) {
      // The slider value is passed as a float to collectPatches, and only the size of the returned
      // collection is used.
      float tPct = countSlider.getValue();
      int cPatches = settings.collectPatches(null, tPct).size();
      // No patches found selects a highlight style: 2 in DEMO_PATCH, 3 in DEMO_HQ_FLATTEN. With
      // one or more patches the style stays 0.
      boolean clear = cPatches <= 0;
      int style = 0;
      if (clear) {
        if (this.mode == patch.DemoFeature.DEMO_PATCH) { style = 2; } else { style = 3; }
        if (tc != null) { style = 0; }
      }
      CaptionFactory.setHighlight(countLabel, style);
      CaptionFactory.setHighlight(infoArea, style);
      String[] vals6 = strings;
      String sMsg = (new StringBuilder()).append(cPatches).append(unnamed.Messages.get(vals6[37])).toString();
      // Replaces the text set by showInfo with the count followed by a localized message.
      infoArea.setText(sMsg);
    }
  }

  private void updateFieldStates() {
    // The secondary color and the percentage are active in every mode except the first; the
    // fraction is active only in the second.
    secondaryColorButton.setEnabled(((!firstModeRadio.isSelected())));
    percentField.setEnabled(((!firstModeRadio.isSelected())));
    percentLabel.setEnabled(((!firstModeRadio.isSelected())));
    fractionField.setEnabled(((secondModeRadio.isSelected())));
    fractionLabel.setEnabled(((secondModeRadio.isSelected())));
  }

  /**
     Copies the values of the dialog controls into the settings and asks the user to confirm them.
     @return <code>false</code> if a value could not be parsed or the user declined the change
  */
  public boolean applyChanges() {
    // load changed settings from controls
    if (firstModeRadio.isSelected())
      params.setMode((byte)0);
    // Radios are checked one by one. If none is selected, the mode already in params is kept.
    if (secondModeRadio.isSelected())
      params.setMode((byte)1);
    if (thirdModeRadio.isSelected())
      params.setMode((byte)2);
    if (fourthModeRadio.isSelected())
      params.setMode((byte)3);
    // On a parse failure the method returns early and leaves params partly updated: the mode and
    // possibly the percentage are already set.
    try {
      params.setPercentage(unnamed.NumberParser.parse(percentField.getText(), 0.0, 100.0).floatValue());
      params.setFraction(unnamed.NumberParser.parse(fractionField.getText(), 0.0, 1.0).floatValue());
    } catch (Exception ex) {
      Toolkit.getDefaultToolkit().beep();
      unnamed.Log.logger.error(unnamed.Log.describe(ex));
      return false;
    }
    // Slider values are stored as real values converted back from their step counts.
    params.setOffset((float)offsetSlider.getRealValue());
    params.setGamma((float)gammaSlider.getRealValue());
    params.setRange((float)rangeSlider.getRealValue());
    params.setSubMode((byte)modeSlider.getValue());
    params.setCount(countSlider.getValue());
    AppSettings.getInstance();
    // ask the user to confirm the change
    Window wn = SwingUtilities.getWindowAncestor(this);
    int libr = JOptionPane.showConfirmDialog(wn, unnamed.Messages.get(strings[78]),
                                             unnamed.Messages.get(strings[11]), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
    // Only NO_OPTION (1) rejects the change. Closing the dialog returns CLOSED_OPTION (-1) and
    // counts as accepting.
    return (libr != 1);
  }

  /**
     Returns the settings configured in the dialog.
     @return the demo settings configured by the user
  */
  public PatchParams getSettings() { return params; }

  /**
     Displays a SettingsDialog for modifying settings prior to launching a manual patch demo and stores the
     parameters chosen by the user.
     @param parent parent window to which the dialog is attached
     @param mode demo mode 
     @param doUndo not used
     @return <code>true</code> if settings changed
  */
  public static boolean showPatchDialog(Window parent, patch.DemoFeature mode, boolean doUndo) {

    // validate demo mode
    String tc = RuntimeCheck.token();
    // Only VIRTUAL, DEMO_PATCH and DEMO_HQ_FLATTEN lead to a dialog. Any other mode is logged with
    // its name and rejected with false.
    switch (mode) {
    case VIRTUAL:
    case DEMO_PATCH: 
    case DEMO_HQ_FLATTEN:
      if (tc == null) { break; }
    default:
      unnamed.Log.logger.error((new StringBuilder(strings[66])).append(mode).toString());
      return false;
    }

    unnamed.SettingsDialog pDialog = (new unnamed.SettingsDialog(parent, mode));

    boolean changed = false;
    // Blocks until the modal dialog is hidden.
    int res = pDialog.showAndGetResult();
    // A result of 0 means the OK handler already saved once. Here the settings are reset and the
    // same params are saved again, this time without applying them.
    if (res == 0) {
      PatchParams tParams = pDialog.getSettings();
      AppSettings settings = AppSettings.getInstance();

      settings.reset();
      boolean doSet = false;
      saveSettings(tParams, doSet); // save selections to settings
      changed = true;
    }
    return changed;
  }

  /** Stores the parameters in the application settings. */
  private static void saveSettings(PatchParams params, boolean apply) {
    // Stores the params through the settings singleton, then refreshes the main view so it shows
    // them.
    AppSettings.getInstance().apply(params, apply);
    App.getInstance().getMainPanel().getView().refresh();
  }

  public int showAndGetResult() {
    // The modal setVisible returns only after the dialog is hidden, so result holds the final
    // outcome.
    setVisible(true);
    return result;
  }

  /** A slider over real values from min to max in steps; its int value counts the steps from min. */
  static class RangeSlider extends JSlider {
    private static final long serialVersionUID = 1L;
    private final double min;
    private final double step;

    RangeSlider(double min, double max, double step) {
      // The int maximum is the number of steps; for example, gamma gives round((4.1-0.1)/0.1) =
      // 40, and offset gives round(2.0/0.1) = 20.
      super(0, (int) Math.round((max - min) / step));
      this.min = min;
      this.step = step;
    }

    /** Turns a step count into its real value. */
    java.util.function.Function<Integer, Double> valueMapper() {
      // For example, offset step 20 maps to -1.0 + 20*0.1 = 1.0, within floating-point rounding.
      return steps -> min + steps * step;
    }

    double getRealValue() {
      return valueMapper().apply(getValue());
    }

    void setRealValue(double value) {
      // Values outside the range are clamped by the slider model. For example, gamma 5.0 rounds to
      // step 49, which is clamped to 40, that is 4.1.
      setValue((int) Math.round((value - min) / step));
    }
  }
}
