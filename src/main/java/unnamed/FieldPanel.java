/*
 * Builds a Swing entry window that shows the ledger's dependency rows in a table and offers
 * controls for choosing tasks, field options and related editors. The constructor sets titled
 * borders on the inherited input and options panels and then calls the inherited buildUi. The
 * overriding methods below supply the options panel, the table headers and rows, the table mouse
 * binding and the action buttons. Within buildOptionsPanel, populateCombos fills fieldsByName and
 * primaryCombo before buildDetails reads them. All visible text and layout constraints come from
 * the static normalvalue array, which the static initializer fills once when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class FieldPanel extends EntryFrame implements KeyHandler, MouseListener {
   /**
    * Maps each ledger task name, except the ledger's own, to its task. populateCombos fills it and
    * buildDetails looks up the primary combo's selection in it. getCache returns this same map, so
    * callers share it and can change it.
    */
   HashMap<String, GanttTask> fieldsByName = new HashMap<>();
   /**
    * Returned as-is by getValuesByName; nothing in this class puts entries into it.
    */
   private HashMap<String, NamedValue> valuesByName = new HashMap<>();
   ActionBinder primaryBinder;
   ActionBinder secondaryBinder;
   private List<Document2> childItems;
   JComboBox primaryCombo;
   JComboBox comboBox;
   private JTextField nameField2;
   private JComboBox typeCombo2;
   private JComboBox modeCombo;
   JTextField valueField;
   /**
    * Names of the ledger's tasks, without the ledger itself; the same array backs both comboBox
    * and primaryCombo.
    */
   private String[] taskNames;
   JComboBox firstListCombo;
   JComboBox secondListCombo;
   /**
    * Field options of the ledger's target document, keyed by option name; when two options share a
    * name, the later one wins.
    */
   HashMap<String, FieldOption> optionSelect = new HashMap<>();
   /**
    * Field options of the document behind the task selected in primaryCombo when buildDetails
    * runs, keyed the same way as optionSelect.
    */
   HashMap<String, FieldOption> secondOptions = new HashMap<>();
   JComboBox leftCombo;
   JComboBox rightCombo;
   FilterRule filterA;
   FilterRule filterB;
   FilterRule filterC;
   FilterRule filterD;
   FilterRule filterE;
   FilterRule numbers;
   JButton moveButton;
   JComboBox layoutCombo;
   ActionBinder previousHandle;
   ActionBinder nextHandle;
   private EntryFrame dialogPanel;
   JTextField searchField;
   JCheckBox enabledBox;
   JButton editButton;
   JButton deleteButton;
   JLabel statusLabel;
   JLabel hintLabel;
   JCheckBox hideBox;
   JRadioButton secondRadio;
   JPanel fieldsPanel;
   /**
    * Holds 74 slots of UI text and MigLayout constraint strings, read by fixed index throughout;
    * only the static initializer writes to it.
    */
   private static final String[] normalvalue = new String[74];
   private JCheckBox toggleBox;
   JPanel detailsPanel;
   EntryFrame subPanel;
   JCheckBox defaultBox;

   /**
    * Only schedules a NoOpRunnable on the Swing event thread; it creates no panel.
    */
   public static void main(String[] args) {
      EventQueue.invokeLater(new NoOpRunnable());
   }

   @Override
   public HashMap<String, GanttTask> getCache() {
      return this.fieldsByName;
   }

   public HashMap<String, NamedValue> getValuesByName() {
      return this.valuesByName;
   }

   @Override
   public List<AppState> getPages() {
      // Reads store without a null check, unlike populateCombos, so store must be set before this
      // is called.
      return store.getAppStates();
   }

   public FieldPanel(String title, MainWindow window, GanttTask task) {
      super(title, window, task);
      // These fields start out null; buildDetails assigns most of them only when its feature check
      // passes, so they can stay null afterwards.
      this.primaryBinder = null;
      this.secondaryBinder = null;
      this.comboBox = null;
      this.moveButton = null;
      this.layoutCombo = null;
      this.previousHandle = null;
      this.nextHandle = null;
      this.dialogPanel = null;
      this.searchField = null;
      this.secondRadio = null;
      this.inputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), normalvalue[54], 2, 2, null, null));
      this.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), normalvalue[55], 2, 2, null, null));
      // Runs last, so the borders above are in place before the UI is assembled.
      this.buildUi();
   }

   private void showAllFlags() {
      this.openEditor(true, true, true, true, true, true);
   }

   /**
    * Each call builds a new FieldEditorDialog and passes the six flags straight through. It
    * retitles the dialog's options border and removes its table panel from the main panel before
    * calling buildUi, then shows the dialog.
    */
   final void openEditor(boolean flag1, boolean flag2, boolean flag3, boolean flag4, boolean flag5, boolean flag6) {
      String editorTitle = normalvalue[38];
      EntryFrame editor = new FieldEditorDialog(this, editorTitle, this.appState, this.ledger, flag1, flag2, flag3, flag4, flag5, flag6);
      editor.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), normalvalue[21], 2, 2, null, null));
      editor.mainPanel.remove(editor.tablePanel);
      editor.buildUi();
      editor.setVisible(true);
   }

   @Override
   protected void buildOptionsPanel() {
      // fieldsPanel has to exist before populateCombos adds its labels and combos to it.
      this.fieldsPanel = new JPanel();
      this.fieldsPanel.setLayout(new MigLayout("", normalvalue[46], normalvalue[72]));
      this.optionsPanel.add(this.fieldsPanel, normalvalue[45]);
      this.toggleBox = new JCheckBox(normalvalue[69]);
      this.optionsPanel.add(this.toggleBox, normalvalue[52]);
      // The details panel is created here but not added to any container in this method;
      // ToggleListener receives this panel.
      this.detailsPanel = new DetailsPanel(this);
      this.toggleBox.addActionListener(new ToggleListener(this));
      this.detailsPanel.setLayout(new MigLayout("", normalvalue[65], normalvalue[10]));
      // Order matters: populateCombos creates primaryCombo and fills fieldsByName, and
      // buildDetails reads both.
      this.populateCombos();
      this.buildDetails(true);
      this.addRefreshButton();
   }

   private void addRefreshButton() {
      JButton button = new JButton(normalvalue[47]);
      button.addActionListener(new RefreshListener(this));
      this.optionsPanel.add(button, normalvalue[28]);
   }

   private void populateCombos() {
      // Reset first so that childItems stays null when there is no store.
      this.childItems = null;
      if (this.store != null) {
         this.childItems = this.store.getItems();
      }

      this.taskNames = null;
      // The array is one shorter than the task list because the loop skips the ledger. For
      // example, four tasks including the ledger give three names. With no tasks, taskNames stays
      // null and the loop does not run.
      if (this.ledger.getTasks().size() > 0) {
         this.taskNames = new String[this.ledger.getTasks().size() - 1];
      }

      int index = 0;
      Iterator iterator = this.ledger.getTasks().iterator();

      while(iterator.hasNext()) {
         GanttElement element = (GanttElement)iterator.next();
         GanttTask task = (GanttTask)element;
         // This is an identity check, so only the ledger object itself is skipped.
         if (task != this.ledger) {
            // the returned target is not needed here
            task.getTarget();
            this.taskNames[index] = task.getName();
            // If two tasks share a name, the map keeps the later task, but both names stay in the
            // array.
            this.fieldsByName.put(task.getName(), task);
            ++index;
         }
      }

      JLabel label;
      JButton button;
      // Falls back to an empty combo when there are no names.
      if (this.taskNames != null && this.taskNames.length > 0) {
         this.comboBox = new JComboBox(this.taskNames);
      } else {
         this.comboBox = new JComboBox();
      }

      label = new JLabel(normalvalue[25]);
      this.fieldsPanel.add(label, normalvalue[58]);
      this.valueField = new JTextField();
      this.valueField.setText("");
      this.valueField.setColumns(10);
      this.fieldsPanel.add(this.valueField, normalvalue[57]);
      label = new JLabel(normalvalue[11]);
      this.fieldsPanel.add(label, normalvalue[64]);
      if (this.taskNames != null && this.taskNames.length > 0) {
         this.primaryCombo = new JComboBox(this.taskNames);
      } else {
         this.primaryCombo = new JComboBox();
      }

      // Only primaryCombo gets a listener; comboBox is created with the same names but has no
      // listener here.
      this.primaryCombo.addActionListener(new ComboListener(this));
      this.fieldsPanel.add(this.primaryCombo, normalvalue[14]);
      // buttonRow collects the add and remove buttons and is passed to DefaultBoxListener; this
      // method does not add it to fieldsPanel.
      JPanel buttonRow = new JPanel();
      buttonRow.setLayout(new MigLayout("", normalvalue[65], normalvalue[10]));
      label = new JLabel(normalvalue[29]);
      this.fieldsPanel.add(label, normalvalue[49]);
      // The default checkbox starts checked.
      this.defaultBox = new JCheckBox(normalvalue[59], true);
      this.fieldsPanel.add(this.defaultBox, normalvalue[1]);
      this.defaultBox.addActionListener(new DefaultBoxListener(this, buttonRow));
      button = new JButton(normalvalue[60]);
      button.addActionListener(new AddListener(this));
      buttonRow.add(button, normalvalue[48]);
      button = new JButton(normalvalue[31]);
      button.addActionListener(new RemoveListener(this));
      buttonRow.add(button, normalvalue[2]);
   }

   private void buildDetails(boolean enabled) {
      // Created before the feature check so that hideBox is never null, even when the method
      // returns early; a second checkbox replaces it further down.
      this.hideBox = new JCheckBox(normalvalue[3]);
      // When the feature is off, detailsPanel stays empty and every control created after this
      // line stays unassigned.
      if (!Feature.MY4D_EXTENDED.isEnabled()) {
         return;
      }

      JLabel flagsLabel = new JLabel(normalvalue[20]);
      // The enabled argument sets the enabled state of most controls here; buildOptionsPanel
      // passes true.
      flagsLabel.setEnabled(enabled);
      this.detailsPanel.add(flagsLabel, normalvalue[68]);
      JButton flagsButton = new JButton(normalvalue[61]);
      flagsButton.addActionListener((event) -> {
         this.showAllFlags();
      });
      flagsButton.setEnabled(enabled);
      this.detailsPanel.add(flagsButton, normalvalue[48]);
      JRadioButton firstRadio = new JRadioButton(normalvalue[15]);
      // 66 and 67 are the key codes for B and C, used as the two radio buttons' mnemonics.
      firstRadio.setMnemonic(66);
      firstRadio.setActionCommand(normalvalue[36]);
      firstRadio.setSelected(true);
      firstRadio.addActionListener(new FirstRadioListener(this));
      firstRadio.setEnabled(enabled);
      this.detailsPanel.add(firstRadio, normalvalue[70]);
      this.secondRadio = new JRadioButton(normalvalue[18]);
      this.secondRadio.setMnemonic(67);
      this.secondRadio.setActionCommand(normalvalue[35]);
      this.secondRadio.addActionListener(new SecondRadioListener(this));
      this.secondRadio.setEnabled(enabled);
      this.detailsPanel.add(this.secondRadio, normalvalue[26]);
      // The ButtonGroup makes the two radios mutually exclusive, with firstRadio selected at the
      // start.
      ButtonGroup group = new ButtonGroup();
      group.add(firstRadio);
      group.add(this.secondRadio);
      String[] layoutNames = new String[]{normalvalue[40]};
      if (layoutNames != null && layoutNames.length > 0) {
         this.layoutCombo = new JComboBox(layoutNames);
      } else {
         this.layoutCombo = new JComboBox();
      }

      // The combo starts disabled whatever the enabled argument is.
      this.layoutCombo.setEnabled(false);
      this.layoutCombo.addActionListener(new ModeListener(this));
      this.detailsPanel.add(this.layoutCombo, normalvalue[51]);
      // Dispatches on the event's runtime type: a ChangeEvent2 or a Model is linked to this panel
      // through the store's linker, and any other event type is ignored. The same handler is
      // shared by subPanel, EventListener2 and DeleteListener.
      Consumer<FieldEvent> eventHandler = (event) -> {
         if (event instanceof ChangeEvent2) {
            ChangeEvent2 changeEvent = (ChangeEvent2)event;
            this.store.getLinker().link(changeEvent, this);
         } else if (event instanceof Model) {
            Model model = (Model)event;
            this.store.getLinker().link(model, this);
         }

      };
      // Built now but kept hidden, with the same border, table-panel removal and buildUi steps
      // that openEditor uses.
      this.subPanel = new ValueEditorDialog(this, normalvalue[16], this.appState, this.ledger, eventHandler);
      this.subPanel.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), normalvalue[4], 2, 2, null, null));
      this.subPanel.mainPanel.remove(this.subPanel.tablePanel);
      this.subPanel.buildUi();
      this.subPanel.setVisible(false);
      this.moveButton = new JButton(normalvalue[62]);
      // Starts disabled whatever the enabled argument is.
      this.moveButton.setEnabled(false);
      this.moveButton.addActionListener(new EditListener(this));
      this.detailsPanel.add(this.moveButton, normalvalue[71]);
      this.hideBox = new JCheckBox(normalvalue[9]);
      this.hideBox.addActionListener(new HideListener(this));
      this.hideBox.setEnabled(enabled);
      this.detailsPanel.add(this.hideBox, normalvalue[37]);
      // Starts hidden; the second setEnabled call leaves the label's enabled state equal to the
      // argument.
      this.statusLabel = new JLabel(normalvalue[17]);
      this.statusLabel.setVisible(false);
      this.statusLabel.setEnabled(false);
      this.statusLabel.setEnabled(enabled);
      this.detailsPanel.add(this.statusLabel, normalvalue[53]);
      // With no target document, optionSelect stays empty and firstListCombo is created empty.
      Document2 document = this.ledger.getTarget();
      List options = null;
      if (document != null) {
         options = document.getFieldOptions();
      }

      String[] optionNames = null;
      if (options != null) {
         optionNames = new String[options.size()];

         for(int i = 0; i < options.size(); ++i) {
            FieldOption option = (FieldOption)options.get(i);
            optionNames[i] = option.getName();
            this.optionSelect.put(option.getName(), option);
         }
      }

      if (optionNames != null && optionNames.length > 0) {
         this.firstListCombo = new JComboBox(optionNames);
      } else {
         this.firstListCombo = new JComboBox();
      }

      this.firstListCombo.setVisible(false);
      this.firstListCombo.setEnabled(false);
      this.firstListCombo.setEnabled(enabled);
      this.detailsPanel.add(this.firstListCombo, normalvalue[24]);
      // editButton is created only when the target document is a FieldEvent; otherwise this method
      // never assigns it.
      if (document instanceof FieldEvent) {
         this.editButton = new JButton(normalvalue[63]);
         this.editButton.addActionListener(new EventListener2(this, eventHandler, (FieldEvent)document));
         this.editButton.setVisible(false);
         this.editButton.setEnabled(false);
         this.editButton.setEnabled(enabled);
         this.detailsPanel.add(this.editButton, normalvalue[0]);
      }

      this.hintLabel = new JLabel(normalvalue[12]);
      this.hintLabel.setVisible(false);
      this.hintLabel.setEnabled(false);
      this.hintLabel.setEnabled(enabled);
      this.detailsPanel.add(this.hintLabel, normalvalue[23]);
      // The selection is read once, at build time, so secondListCombo reflects the first task
      // shown in primaryCombo.
      String selectedName = (String)this.primaryCombo.getSelectedItem();
      GanttTask selectedTask = this.fieldsByName.get(selectedName);
      Document2 selectedDocument = null;
      if (selectedTask != null) {
         selectedDocument = selectedTask.getTarget();
      }

      List selectedOptions = null;
      if (selectedDocument != null) {
         selectedOptions = selectedDocument.getFieldOptions();
      }

      String[] selectedOptionNames = null;
      if (selectedOptions != null) {
         selectedOptionNames = new String[selectedOptions.size()];

         for(int i = 0; i < selectedOptions.size(); ++i) {
            FieldOption option = (FieldOption)selectedOptions.get(i);
            selectedOptionNames[i] = option.getName();
            this.secondOptions.put(option.getName(), option);
         }
      }

      if (selectedOptionNames != null && selectedOptionNames.length > 0) {
         this.secondListCombo = new JComboBox(selectedOptionNames);
      } else {
         this.secondListCombo = new JComboBox();
      }

      this.secondListCombo.setVisible(false);
      this.secondListCombo.setEnabled(false);
      this.secondListCombo.setEnabled(enabled);
      this.detailsPanel.add(this.secondListCombo, normalvalue[66]);
      // Hidden at first, like the other list-related controls; it shares eventHandler with the
      // edit button.
      this.deleteButton = new JButton(normalvalue[44]);
      this.deleteButton.setVisible(false);
      this.deleteButton.setEnabled(false);
      this.deleteButton.addActionListener(new DeleteListener(this, eventHandler));
      this.deleteButton.setEnabled(enabled);
      this.detailsPanel.add(this.deleteButton, normalvalue[7]);
   }

   @Override
   protected Object[] createHeaders() {
      // Nine headers, in the same order as the nine values each row gets in loadRows.
      return new Object[]{normalvalue[43], normalvalue[6], normalvalue[39], normalvalue[73], normalvalue[27], normalvalue[33], normalvalue[22], normalvalue[19], normalvalue[42]};
   }

   @Override
   protected void loadRows() {
      // Adds one row per dependency, casting each item to DataRow. The row holds the id, the
      // title, the task name (or empty text when there is no task), three fixed texts, the
      // formatted duration, and the start and end times. Those times go through Date(long), so
      // they are read as milliseconds since the epoch.
      if (this.ledger.getDependencies().size() > 0) {
         Iterator iterator = this.ledger.getDependencies().iterator();

         while(iterator.hasNext()) {
            DataRow row = (DataRow)iterator.next();
            this.tableModel.addRow(new Object[]{row.getId(), row.getTitle(), row.getTask() != null ? row.getTask().getName() : "", normalvalue[30], normalvalue[50], normalvalue[50], DialogUtils.formatDuration(row.getDuration()), DateFormatter.format(new Date(row.getStartTime()), normalvalue[67]), DateFormatter.format(new Date(row.getEndTime()), normalvalue[41])});
         }
      }

   }

   @Override
   protected void bindTableMouse() {
      // MouseAdapterListener receives this panel so it can act on the table and its fields.
      this.table.addMouseListener(new MouseAdapterListener(this));
   }

   @Override
   protected void buildActionButtons() {
      JButton newButton = new JButton(normalvalue[32]);
      newButton.addActionListener(new NewListener(this));
      // The layout is set on buttonPanel before the two buttons are added to it.
      this.buttonPanel.setLayout(new MigLayout("", normalvalue[34], normalvalue[56]));
      this.buttonPanel.add(newButton, normalvalue[5]);
      JButton cancelButton = new JButton(normalvalue[8]);
      cancelButton.addActionListener(new CancelListener(this));
      this.buttonPanel.add(cancelButton, normalvalue[13]);
   }

   static {
      // Fills normalvalue by walking the packed text in chunks. The character before each chunk
      // gives that chunk's length, except the first chunk, whose length is fixed at 14. Each
      // decoded chunk is interned and stored at the next index. When the first packed text runs
      // out, the loop switches to a second one with a first-chunk length of 15 and salt 3, and it
      // stops once that one also runs out.
      String[] decoded = normalvalue;
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = 14;
      int offset = -1;
      int salt = 37;
      boolean lastBlock = false;

      // offset points at a chunk's length character, and the increment moves it to the chunk's
      // first character.
      while(offset + 1 < packedLength) {
         ++offset;
         char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
         int index = 0;

         // each character is masked with the salt and a key that repeats every seven positions
         do {
            char key;
            switch(index % 7) {
            case 0:
               key = 'J';
               break;
            case 1:
               key = 'K';
               break;
            case 2:
               key = 'a';
               break;
            case 3:
               key = '3';
               break;
            case 4:
               key = 'G';
               break;
            case 5:
               key = 'h';
               break;
            default:
               key = ';';
            }

            // The mask is salt XOR a key chosen by index modulo 7. For example, index 9 gives 9 %
            // 7 = 2, so the key is 'a' and the mask is salt ^ 'a'.
            chars[index] = (char)(chars[index] ^ (salt ^ key));
         } while(++index < chars.length);

         decoded[count++] = (new String(chars)).intern();
         // Skipping the chunk leaves offset on the next length character, which is read as the
         // next chunk length.
         offset += chunkLength;
         if (offset < packedLength) {
            chunkLength = packed.charAt(offset);
         } else if (lastBlock) {
            break;
         } else {
            // Switches to the second packed text; lastBlock makes the next time the text runs out
            // end the loop.
            packed = "";
            packedLength = "".length();
            chunkLength = 15;
            offset = -1;
            salt = 3;
            lastBlock = true;
         }
      }
   }
}
