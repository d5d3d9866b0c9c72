/*
 * Shows a modal Swing form for creating or editing an item record tied to a Model entry, then
 * stores the result through the application's record registry and ItemImporter. Both public
 * constructors pass through a private one that reads the validation mode and record store from the
 * settings view. The registry-based constructor then looks up an existing record by the entry's
 * file path and builds the UI; the record-based one does not call initUi. initUi lays out the
 * panels, applies the validation mode to the incoming/outgoing radio buttons and calls
 * refreshFields to fill the fields. showDialog blocks until save, cancel, remove or apply closes
 * the dialog, then returns the DialogResult held in the result field.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Modal dialog for creating or editing an item record.
 *
 */
public class RecordDialog extends JDialog implements KeyHandler {
  private static final long serialVersionUID = 1L;
  @NonNull
  private final AppConfig document;
  /**
   * The Escape key binding uses this listener, so Escape goes through the same cancel path as the
   * Cancel button, including the dirty-check confirmation.
   */
  ActionListener cancelListener = (ActionEvent evt) -> cancel();
  /**
   * Table of label keys, layout constraints, icon names and message texts, filled once by the
   * static initializer; the code refers to entries only by index.
   */
  private static final String[] strings;
  /**
   * Only refreshFields resets this to false; while it is true, cancel asks for confirmation before
   * closing.
   */
  private boolean dirty = false;
  private javax.swing.JButton saveButton;
  private javax.swing.JTextField pathField;
  private javax.swing.JTextField nameField;
  @NonNull
  private final Model entry;
  private javax.swing.JTextField versionField;
  private javax.swing.JTextField statusField;
  @NonNull
  private DialogResult result = new DialogResult();
  private javax.swing.JTextArea notesArea;
  /**
   * Set from the base name of the entry's file path in refreshFields; validateInput skips its
   * checks while this is still empty.
   */
  private String baseName = "";
  private javax.swing.JButton removeButton;
  private javax.swing.JButton applyButton;
  private final javax.swing.ButtonGroup modeGroup = new javax.swing.ButtonGroup();
  /**
   * Overwritten in the constructor with the settings view's validation mode; initUi uses it to
   * decide which radio buttons are enabled and selected.
   */
  private ValidationMode mode = ValidationMode.DEFAULT;
  private SettingsView settings;
  private RecordStore store;
  /**
   * Tracks the outgoing radio button: it makes the save outgoing, adds the pending text in
   * buildStatus, can block saving in validateInput and disables removal.
   */
  private boolean pending;
  /**
   * Comes from the isChecked constructor argument. It switches the dialog into its validation
   * variant: an apply button instead of remove, hidden radio buttons and a different save label
   * and icon.
   */
  private boolean validated = false;
  @Nullable2
  private ItemRecord item;

  /**
   * Create a modal dialog.
   *
   * @param parent parent
   * @param registry AppRegistry
   * @param entry Model
   */
  public RecordDialog(@Nullable2 Window parent, @NonNull AppRegistry registry, @NonNull Model entry) {
    // refreshFields reads item to choose between the edit and new-record titles, so the record is
    // resolved from the entry's file path before the UI is built.
    this(parent, registry.getConfig(), false, entry);
    this.item = loadRecord(this.entry);
    initUi(parent);
  }

  public RecordDialog(@Nullable2 Window parent, @NonNull AppConfig document,
          @NonNull ItemRecord item, boolean isChecked) {
    // The entry comes from the record itself via toModel(true), and validated mode follows
    // isChecked.
    this(parent, document, isChecked, item.toModel(true));
    this.item = item;
  }

  private RecordDialog(@Nullable2 Window parent, @NonNull AppConfig document,
          boolean isChecked, @NonNull Model entry) {
    // APPLICATION_MODAL makes setVisible(true) block, which showDialog relies on to return the
    // result only after the dialog has closed.
    super(parent, Dialog.ModalityType.APPLICATION_MODAL);
    this.entry = Objects.requireNonNull(entry);
    this.document = Objects.requireNonNull(document);
    setIconImage(Toolkit.getDefaultToolkit().
            getImage(RecordDialog.class.getResource(strings[30])));
    setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    settings = Application.getInstance().getSettingsView();
    // The validation mode is copied once here, so initUi configures the radio buttons from the
    // setting as it was at construction.
    mode = settings.getValidationMode();
    store = settings.getRecordStore();
    this.validated = isChecked;
    // Escape cancels the dialog while it has focus.
    KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    this.rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
    addWindowListener(new RecordDialogCloser(this));
  }

  protected static ItemRecord loadRecord(Model entry2) {
    // Returns null for a null entry or for one without a FILE_PATH meta value; otherwise the
    // registry lookup's own result, which may also be null.
    if (entry2 == null) {
      return null;
    }
    Object path = entry2.getMeta(MetaKeys.FILE_PATH);
    ItemRecord loadedRecord = null;
    if (path != null) {
      Path root = Paths.get(path.toString());
      loadedRecord = Application.getInstance().getRecords().find(root);
    }
    return loadedRecord;
  }

  /**
   * Initializes components.
   */
  public final void initUi(Window parent) {
    // Any exception during building is logged and swallowed, so a failure leaves a partly built
    // dialog instead of reaching the caller.
    try {
      setBounds(100, 100, 550, 400);
      Caption caption = new Caption(strings[92], strings[51], strings[2]);
      getContentPane().setLayout(caption.toLayout());
      JPanel panel = new JPanel();
      panel.setFocusTraversalKeysEnabled(false);
      panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
      this.getContentPane().add(panel, strings[38]);
      panel.setLayout(new MigLayout("", strings[58], strings[5]));
      JLabel formatLabel = new JLabel(
              Messages2.get(strings[56]));
      panel.add(formatLabel, strings[67]);

      JRadioButton rdbtnOutgoing = new JRadioButton(
              Messages2.get(strings[90]));
      JRadioButton rdbtnIncoming = new JRadioButton(
              Messages2.get(strings[15]));

      pathField = new JTextField();
      pathField.setEnabled(false);
      pathField.setEditable(false);
      // Both radio buttons share this listener, which keeps pending in step with the selection so
      // save and buildStatus see the current choice.
      java.awt.event.ActionListener listener
              = (java.awt.event.ActionEvent e) -> {
                if (rdbtnOutgoing.isSelected()) {
                  pending = true;
                  pathField.setEnabled(false);
                }
                if (rdbtnIncoming.isSelected()) {
                  pending = false;
                  pathField.setEnabled(false);
                }
              };
      modeGroup.add(rdbtnOutgoing);
      panel.add(rdbtnOutgoing, strings[63]);
      rdbtnOutgoing.addActionListener(listener);
      // Incoming starts selected so the mode switch below begins from a known selection.
      rdbtnIncoming.setSelected(true);
      modeGroup.add(rdbtnIncoming);
      panel.add(rdbtnIncoming, strings[87]);
      rdbtnIncoming.addActionListener(listener);
      // Example: in MANDATORYVALIDATION outgoing is selected and incoming disabled, leaving
      // pending true; in DEFAULT only incoming is usable and pending is false.
      switch (mode) {
        case VALIDATION:
          rdbtnIncoming.setEnabled(true);
          rdbtnOutgoing.setEnabled(true);
          pending = false;
          if (hasPendingStatus(this.entry)) {
            /* status of running check has pending status so force pending selection */
            rdbtnIncoming.setEnabled(false);
            rdbtnIncoming.setSelected(false);
            // doClick fires the shared action listener and so sets pending, whereas setSelected
            // fires no action event.
            rdbtnOutgoing.doClick();
          }
          break;
        case MANDATORYVALIDATION:
          if (!rdbtnOutgoing.isSelected()) {
            rdbtnOutgoing.setSelected(true);
          }
          rdbtnIncoming.setEnabled(false);
          pending = true;
          break;
        case DEFAULT:
          if (!rdbtnIncoming.isSelected()) {
            rdbtnIncoming.setSelected(true);
          }
          rdbtnIncoming.setEnabled(true);
          rdbtnOutgoing.setEnabled(false);
          pending = false;
          break;
        default:
          if (Log.logger != null) Log.logger.
                  error(strings[22]);
          break;
      }
      // Validated dialogs click outgoing and hide both options, so the user cannot change the
      // direction.
      if (this.validated) {
        rdbtnOutgoing.doClick();
        rdbtnOutgoing.setVisible(false);
        rdbtnIncoming.setVisible(false);
        formatLabel.setText(strings[45]);
      }

      JPanel pathPanel = new JPanel();
      getContentPane().add(pathPanel, strings[36]);
      pathPanel.setLayout(new MigLayout("", strings[91], strings[29]));
      JLabel lblPathIcon = new JLabel("");
      lblPathIcon.setIcon(IconLoader.load(
              strings[9], strings[17], 18));
      pathPanel.add(lblPathIcon, strings[16]);
      pathPanel.add(pathField, strings[31]);

      JPanel detailPanel = new JPanel();
      getContentPane().add(detailPanel, strings[72]);
      detailPanel.setLayout(new MigLayout("", strings[54], strings[3]));
      JLabel lblNameLabel = new JLabel(
              Messages2.get(strings[79]));
      detailPanel.add(lblNameLabel, strings[81]);
      nameField = new JTextField();
      detailPanel.add(nameField, strings[80]);

      JLabel lblExp = new JLabel(
              Messages2.get(strings[68]));
      detailPanel.add(lblExp, strings[48]);

      JLabel statusLabel = new JLabel(
              Messages2.get(strings[14]));
      detailPanel.add(statusLabel, strings[21]);
      statusField = new JTextField();
      statusField.setEditable(false);
      detailPanel.add(statusField, strings[88]);

      versionField = new JTextField();
      detailPanel.add(versionField, strings[60]);

      JPanel notesPanel = new JPanel();
      notesPanel.setBorder(new TitledBorder(
              null, Messages2.get(strings[64]),
              TitledBorder.LEADING, TitledBorder.TOP, null, null));
      getContentPane().add(notesPanel, strings[0]);
      notesPanel.setLayout(new MigLayout(
              strings[85], strings[19], strings[19]));
      notesArea = new javax.swing.JTextArea();
      // Each change to the notes re-evaluates whether the apply button may be enabled.
      CaptionFactory.onChange(notesArea, (ChangeEvent evt) -> {
                updateConfirmButton();
              });
      notesPanel.add(notesArea, strings[31]);

      JPanel commitPanel = new JPanel();
      getContentPane().add(commitPanel, strings[94]);
      commitPanel.setLayout(new MigLayout("", strings[70], strings[83]));

      JCheckBox enableExport = new JCheckBox(
              Messages2.get(strings[41]));
      enableExport.setEnabled(false);
      commitPanel.add(enableExport, strings[81]);

      JPanel buttonPanel = new JPanel();
      getContentPane().add(buttonPanel, strings[84]);
      buttonPanel.setLayout(new MigLayout(
              strings[71], strings[73], strings[19]));

      // Validated dialogs get a different save label and icon; refreshFields may relabel
      // saveButton again when the entry has a file path.
      if (!this.validated) {
        saveButton = new JButton(
                Messages2.get(strings[6]));
        saveButton.setIcon(IconLoader.load(
                strings[37], strings[35], 16));
      } else {
        saveButton = new JButton(Messages2.get(strings[46]));
        saveButton.setIcon(
                IconLoader.load(strings[93], strings[74], 16));
      }

      saveButton.setToolTipText(strings[40]);
      saveButton.setActionCommand(strings[33]);
      saveButton.setEnabled(true);
      saveButton.addActionListener((java.awt.event.ActionEvent evt) -> {
                // An empty name is rejected with an error message instead of calling save, because
                // save derives the record's file name from it.
                if (!nameField.getText().isEmpty()) {
                  save();
                } else {
                  JOptionPane.showMessageDialog(RecordDialog.this, strings[34],
                          strings[7], JOptionPane.ERROR_MESSAGE);
                }
              }
      );
      buttonPanel.add(saveButton, strings[47]);

      JButton cancelButton = new JButton(
              Messages2.get(strings[8]));
      cancelButton.setIcon(IconLoader.load(
              strings[37], strings[50], 16));
      cancelButton.setActionCommand(strings[55]);
      cancelButton.addActionListener(
              (java.awt.event.ActionEvent evt) -> {
                cancel();
              }
      );
      cancelButton.setToolTipText(strings[75]);
      buttonPanel.add(cancelButton, strings[31]);

      // Only one of removeButton and applyButton is created, depending on validated, and the other
      // stays null; that is why later code null-checks both.
      if (!this.validated) {
        removeButton = new JButton(Messages2.get(strings[59]));
        removeButton.setIcon(IconLoader.load(strings[37], strings[53], 24));
        removeButton.setRolloverIcon(IconLoader.load(
                strings[37], strings[78], 24));
        removeButton.setActionCommand(strings[82]);
        removeButton.addActionListener((java.awt.event.ActionEvent evt) -> {
          remove();
        }
        );
        buttonPanel.add(removeButton, strings[23]);
      } else {
        applyButton = new JButton(
                Messages2.get(strings[27]));
        // Starts disabled when the notes are empty; updateConfirmButton keeps it in sync
        // afterwards.
        applyButton.setEnabled(!notesArea.getText().isEmpty());
        applyButton.setIcon(IconLoader.load(
                strings[10], strings[20], 24));
        applyButton.setRolloverIcon(IconLoader.load(
                strings[10], strings[77], 24));
        applyButton.setActionCommand(strings[49]);
        applyButton.addActionListener((java.awt.event.ActionEvent evt) -> {
          // Writes the notes into the loaded record, updates the store and persists through the
          // registry before closing; without a record it only logs an error and stays open.
          if (item != null) {
            item.setNotes(notesArea.getText());
            store.update(item);
            Application.getInstance().getRecords().save(item);
            close();
          } else {
            if (Log.logger != null) Log.logger.error(strings[97]);
          }
        }
        );
        buttonPanel.add(applyButton, strings[1]);
      }

      // A pending selection at this point disables removal; visibility is handled separately in
      // refreshFields.
      if (removeButton != null && pending) {
        removeButton.setEnabled(false);
      }
      this.setLocationRelativeTo(parent);
      // Runs last because it writes into every field and button created above.
      refreshFields();
    } catch (Exception ex) {
      Log.logger.error(Log.stackTrace(ex));
    }

  }

  private void updateConfirmButton() {
    // Does nothing in non-validated dialogs, where applyButton was never created.
    if (applyButton != null) {
      applyButton.setEnabled(!notesArea.getText().isEmpty());
    }
  }

  /**
   * Edit mode fills the name from the record's file name and the version field from its author.
   * New mode builds a default name from the entry title and user names, which is replaced by the
   * file path's base name when the entry has one. Example: title T, resolved name X and user name
   * Y give T + prefix + X + separator + Y; if both names are X, the separator part is left out.
   */
  private void refreshFields() {
    try {
      dirty = false;
      String version = "";
      String name = "";
      // The remove button starts hidden and is shown again only for tracked existing records or
      // for entries that carry a file path.
      if (removeButton != null) {
        removeButton.setVisible(false);
      }
      final Path baseDir = document.getBaseDir();
      // The status field is filled from the entry's title.
      final String status = entry.getTitle();
      if (item != null) {
        setTitle(
                Messages2.get(strings[43]));
        version = item.getAuthor();
        name = LocalFile.baseName(item.getPath().getFileName().toString());
        if (removeButton != null
                && entry.isTracked()) {
          removeButton.setVisible(true);
        }

      } else {
        setTitle(
                Messages2.get(strings[95]));
        version = resolveName();
        String developerVersion = document.getUserName();
        name = new StringBuilder(strings[24]).
                append(version).toString();
        if (!version.equals(developerVersion)) {
          name
                  = name + new StringBuilder(strings[69]).
                  append(developerVersion).
                  append("").
                  toString();
        }
        name = entry.getTitle() + name;
        String fileName = entry.getMetaText(MetaKeys.FILE_PATH);
        if (!CollectionUtil.isEmpty(fileName)) {
          baseName = FilenameUtils.getBaseName(fileName);
          name = baseName;
          // In validated mode the version field keeps the resolved name instead of the entry's
          // creator.
          if (!validated) {
            version = entry.getMetaText(MetaKeys.CREATOR);
          }
          if (removeButton != null) {
            removeButton.setVisible(true);
          }
          saveButton.setText(
                  Messages2.get(strings[39]));
        }
      }
      statusField.setText(status);
      statusField.setToolTipText(strings[89]);
      versionField.setText(version);
      versionField.setToolTipText(strings[25]);
      nameField.setText(name);
      nameField.setToolTipText(strings[4]);
      notesArea.setText(item != null ? item.getNotes() : "");
      notesArea.setToolTipText(strings[28]);
      pathField.setText(baseDir.toString());
      pathField.setToolTipText(strings[13]);
    } catch (Exception ex) {
      // Failures are logged with the table prefix and stack trace; fields already set keep their
      // values.
      Log.logger.
              error(strings[11] + Log.stackTrace(ex));
    }
  }

  private String resolveName() {
    // Prefers the document's display name and falls back to its user name when
    // CollectionUtil.isEmpty reports the display name as empty.
    String name = document.getDisplayName();
    if (CollectionUtil.isEmpty(name)) {
      name = document.getUserName();
    }
    return name;
  }

  public void save() {
    // Looks up the record at the file name derived from nameField and creates one when absent. It
    // then stamps date and notes, validates, and hands everything to ItemImporter.
    final Path baseDir = document.getBaseDir();
    final String baseName = nameField.getText();
    String fileName = ReportExporter.formatG.toFileName(baseName, true);
    Path filePath = baseDir.resolve(fileName);
    item = Application.getInstance().getRecords().find(filePath);
    // New entry to be created
    if (item == null) {
      createRecord(baseDir, baseName);
    }
    // updateRecord runs before validateInput, so a save rejected there has already set the entry's
    // date and the record's notes.
    updateRecord();
    if (!validateInput()) {
      return;
    }
    final String status = buildStatus();
    final String author = versionField.getText();
    final String provenance = "";
    // The save is outgoing when the user picked outgoing or the dialog is in validated mode.
    final boolean outgoing = pending || validated;
    DialogResult result = ItemImporter.importItem(this, entry, document, baseName,
            baseDir, author, provenance, notesArea.getText(), item, outgoing, status);
    // A record whose owner is ERROR after the import has its owner cleared if the file exists and
    // is then discarded; handleResult still runs afterwards.
    if (item.getOwner() != null && item.getOwner().equals(Owner.ERROR)) {
      if (LocalFile.exists(filePath)) {
        item.setOwner(null, true);
      }
      item.discard();
    }
    handleResult(result);
    // The dialog closes after every import attempt, whether handleResult accepted the result or
    // reported a failure.
    close();
  }

  public void close() {
    // Goes through the setVisible override so the window tracker drops the dialog before it is
    // disposed.
    setVisible(false);
    dispose();
  }

  public void createRecord(final Path baseDir, final String baseName) {
    // Builds a new Subscriptions-format record at baseDir plus baseName and a fixed suffix. It
    // copies the entry's options and date, stamps creator and editor from the global AppConfig
    // instance and assigns a fresh uid; validated dialogs also mark the owner as PENDING.
    final Options options = entry.getOptions();
    final String fileName = baseName + strings[32];
    item = ItemRecord.create(baseDir.resolve(fileName),
            Format.Subscriptions, options);
    if (this.validated) {
      item.setOwner(Owner.PENDING, true);
    }
    item.setName(baseName);
    item.setDate(entry.getDate());

    item.setCreator(AppConfig.getInstance().getUserName());
    item.setEditor(AppConfig.getInstance().getUserName());
    item.setLanguage(document.getLanguage());
    item.setUid(IdGenerator.next());
  }

  private void updateRecord() {
    // Requires item to be non-null, which save ensures by creating it first. The entry's date is
    // set to now and copied so both carry the same timestamp.
    entry.setDate(new Date(), false);
    item.setDate(entry.getDate());
    item.setNotes(notesArea.getText());
    item.setSyncState(SyncState.UP_TO_DATE);
  }

  public boolean isSaved() {
    // Without a record there is nothing stored, so the answer is false.
    if (item != null) {
      return item.isStored();
    }
    return false;
  }

  private boolean validateInput() {
    // Accepts when baseName is empty or there is no store. It rejects only a pending save whose
    // profile process code equals the validation process code, and then disables the save button
    // so the same dialog cannot retry.
    if (baseName.isEmpty()) {
      return true;
    }
    if (store == null) {
      isSaved();
      return true;
    }
    if (pending && entry.getProfile().getProcessCode() == Format.ValidationProcess.getCode()) {
      saveButton.setEnabled(false);
      JOptionPane.showMessageDialog(this, strings[44],
              strings[18], JOptionPane.ERROR_MESSAGE);
      return false;
    }
    return true;
  }

  /**
   * @return the status
   */
  private String buildStatus() {
    // When both pending and validated hold, the validated text replaces the pending one; with
    // neither, the status stays empty. In validated mode the record is also persisted through the
    // registry here, before the import runs.
    String status = "";
    if (pending) {
      status
              = new StringBuilder(strings[96]).append(StatusText.Pending).toString();
    }
    if (this.validated) {
      status
              = new StringBuilder(strings[12]).append(StatusText.Validated).append(
                      strings[65]).
              append(strings[61]).append(item.getReference()).
              toString();
      Application.getInstance().getRecords().save(item);
    }
    return status;
  }

  /**
   * Keeps the result if the import succeeded, otherwise reports the failure.
   *
   * @param result
   */
  private void handleResult(DialogResult result) {
    // Only FILEOK replaces the dialog's result and registers the record, and validated dialogs
    // also add it to the store. Any other status keeps the previous result, sets a message on the
    // result's progress listener and shows an error.
    if (result.getStatus() == ResultStatus.FILEOK) {
      this.result = result;
      Application.getInstance().getRecords().register(item);
      if (this.validated) {
        store.add(item);
      }
    } else {
      ProgressListener listener = result.getListener();
      listener.
              setMessage(
                      Messages2.get(strings[42]));
      JOptionPane.showMessageDialog(this,
              Messages2.get(strings[76]),
              Messages2.get(strings[52]),
              JOptionPane.ERROR_MESSAGE
      );
    }
  }

  final void cancel() {
    // Without unsaved changes the dialog closes straight away; if the user declines the
    // confirmation, the dialog stays open and the result is unchanged.
    int result = JOptionPane.OK_OPTION;
    if (dirty) {
      result = JOptionPane.showConfirmDialog(this,
              Messages2.
              get(
                      strings[57]),
              Messages2.get(
                      ""),
              JOptionPane.OK_CANCEL_OPTION);
    }
    if (result == JOptionPane.OK_OPTION) {
      this.result.setStatus(ResultStatus.CANCELED);
      close();
    }
  }

  /**
   * @return the result
   */
  private ActionOutcome remove() {
    // Returns SKIP when the user declines, and SUCCESS after marking the result REMOVED and
    // closing when the record is already stored. A record that is not stored yet produces a
    // warning and FAIL, with the dialog left open.
    int choice = JOptionPane.showConfirmDialog(this,
            Messages2.get(
                    strings[86]),
            Messages2.
            get(
                    strings[62]),
            JOptionPane.OK_CANCEL_OPTION);
    if (choice != JOptionPane.OK_OPTION) {
      return ActionOutcome.SKIP;
    }
    if (this.isSaved()) {
      this.result.setStatus(ResultStatus.REMOVED);
      this.close();
      return ActionOutcome.SUCCESS;
    }
    JOptionPane.showMessageDialog(this,
            strings[26],
            strings[66], JOptionPane.WARNING_MESSAGE);
    return ActionOutcome.FAIL;
  }

  /**
   * @param entry
   * @return whether the entry status names one of the incoming or outgoing states
   */
  private static boolean hasPendingStatus(Model entry) {
    // Matches the upper-cased entry status against six ResultStatus names as substrings, so the
    // check ignores case; a null status counts as no match. Example: "outPending review" becomes
    // "OUTPENDING REVIEW", which contains OUTPENDING, so the result is true.
    if (entry.getStatus() == null) {
      return false;
    }
    if (entry.getStatus().toUpperCase().contains(ResultStatus.INPENDING.name())
            || entry.getStatus().toUpperCase().contains(ResultStatus.INREFUSED.
                    name())
            || entry.getStatus().toUpperCase().contains(ResultStatus.INVALIDATED.
                    name())
            || entry.getStatus().toUpperCase().contains(ResultStatus.OUTPENDING.
                    name())
            || entry.getStatus().toUpperCase().contains(ResultStatus.OUTREFUSED.
                    name())
            || entry.getStatus().toUpperCase().contains(ResultStatus.OUTVALIDATED.
                    name())) {
      return true;
    }
    return false;
  }

  public DialogResult showDialog() {
    // Blocks here until the modal dialog is hidden, so the returned result reflects how it was
    // closed.
    setVisible(true);
    return result;
  }

  @Override
  public void setVisible(boolean visible) {
    // Keeps the window tracker's list in step with visibility; hiding removes the dialog even when
    // it is closed without showDialog.
    if (visible) {
      WindowTracker.getInstance().add(this);
    } else {
      WindowTracker.getInstance().remove(this);
    }
    super.setVisible(visible);
  }

  @Override
  public boolean handleKey(KeyEvent event) {
    // Reports every key event as handled without acting on it.
    return true;
  }

  static {
    // Fills a 98-slot table. Each chunk of chunkLength characters is XORed position by position
    // with key XOR a mask that cycles through seven constants, then interned and stored in order.
    // The character right after a chunk gives the next chunk's length.
    String[] decoded = new String[98];
    int count = 0;
    String blob = "";
    int blobLength = blob.length();
    char chunkLength = '\r';
    int pos = -1;
    int key = 43;
    boolean lastBlob = false;
    // Decodes the string table from two XOR-encoded blobs.
    while (pos + 1 < blobLength) {
      pos++;
      char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
      int j = 0;
      do {
        int mask;
        switch (j % 7) {
          case 0:
            mask = 29;
            break;
          case 1:
            mask = 96;
            break;
          case 2:
            mask = 91;
            break;
          case 3:
            mask = 26;
            break;
          case 4:
            mask = 43;
            break;
          case 5:
            mask = 92;
            break;
          default:
            mask = 39;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
        j++;
      } while (j < chars.length);
      decoded[count++] = new String(chars).intern();
      // Reading the next length from the blob only happens while characters remain; otherwise
      // control moves on to the blob switch below.
      if ((pos += chunkLength) < blobLength) {
        chunkLength = blob.charAt(pos);
        continue;
      }
      if (lastBlob) {
        break;
      }
      // After the first blob the loop restarts on the second with its own key and initial length,
      // and it stops once the second is used up.
      lastBlob = true;
      blob = "";
      blobLength = blob.length();
      chunkLength = '\u0012';
      pos = -1;
      key = 115;
    }
    strings = decoded;

  }



}
