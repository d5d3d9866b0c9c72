/*
 * Provides a tool panel whose toolbar offers open, save, export, a demolition toggle, an
 * overridable extra-button hook and help, each built through ButtonFactory from text keys in a
 * static string table. The title shows the active project's path and warns in a dialog when that
 * path does not exist on disk. The single-file and multi-file open methods share the static
 * lastDirectory, so every instance starts its dialogs where the last successful open left off. The
 * reload method rebuilds the main panel's second component from fresh task list, session and, in
 * debug mode, monitor tabs. The string table is filled by the static initializer when the class
 * loads, before any constructor or method reads it.
 */
package unnamed;

import bibliothek.util.Path;

import annotations.NonNull;
import annotations.Nullable2;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * Panel zur Dateibrowserverwaltung.
 */

public class FileBrowserPanel extends ToolPanel {

   /**
    * Holds 32 entries read by fixed index throughout the class; it is assigned once, at the end of
    * the static initializer.
    */
   private static final String[] strings;

   // Statische Variable, um den letzten Pfad zu speichern
   @Nullable2
   public static File lastDirectory = null;

   // der zuletzt als fehlend gemeldete Projektpfad
   private java.nio.file.Path missingPathShown;

   /**
    * The superclass is initialized first, then setUp builds the UI from the same property map.
    */
   public FileBrowserPanel(@NonNull Workspace workspace, @NonNull Path path, @NonNull PropertyMap properties) {
      super(workspace, path, properties);
      this.setUp(properties);
   }

   /**
    * Being final, this order cannot be changed by subclasses: toolBar and content are assigned
    * before assemble() runs, and action offers are registered only after assembly.
    */
   protected final void setUp(PropertyMap properties) {
      this.initComponents();
      this.initLayout();

      this.toolBar = this.createToolBar();
      this.content = this.createContent(properties);

      this.assemble();
      this.setActionOffers(this.createActionSource());
   }

   @Override
   protected java.nio.file.Path getDefaultPath() {
      // The default path comes from a string table entry, not from the properties.
      return Paths.get(strings[28]);
   }

   @Override
   public String getLabel() {
      return Messages.get(strings[8]);
   }

   @Override
   public final String getTitleText() {
      // Only an Options document with a non-empty project path changes the title; any other
      // document, or none, yields the bare base title.
      Document4 project = AppContext.getInstance().getActiveDocument();
      String title = Messages.get(strings[27]);
      if (project instanceof Options) {
         java.nio.file.Path projectPath = ((Options)project).getProjectPath();
         if (!CollectionUtil.isEmpty(projectPath)) {
            title += strings[24] + projectPath.toString() + "";
            // missingPathShown remembers only the last path warned about, so repeated title
            // refreshes for missing path A show one dialog; switching to missing B warns again,
            // and returning to A warns once more.
            if (!projectPath.toFile().exists() && !projectPath.equals(missingPathShown)) {
               missingPathShown = projectPath;
               // The dialog is parented to the Context2 dialog if one is found, otherwise to null.
               JOptionPane.showMessageDialog(
                  Context2.find().map(Context2::getDialog).orElse(null),
                  Messages.get(strings[7], strings[26], strings[20], projectPath.toString()),
                  strings[18],
                  JOptionPane.INFORMATION_MESSAGE
               );
            }
         }
      }
      return title;
   }

   @Override
   protected final JToolBar createToolBar() {
      // The order of these calls is the left-to-right order of the buttons after the base
      // toolbar's items.
      JToolBar toolBar = super.createToolBar();

      toolBar.add(new JToolBar.Separator());
      addNavigationButtons(toolBar);
      addSaveButtons(toolBar);
      addExportButtons(toolBar);
      addDemolitionToggle(toolBar);
      addExtraButtons(toolBar);
      addHelpButton(toolBar);

      return toolBar;
   }

   public void addNavigationButtons(JToolBar toolBar){
      NavigationAction openFileAction = new NavigationAction(this, null);
      Messages openLabel = new Messages(strings[17], new Messages(strings[31]));
      List openKeys = ButtonFactory.listOf(strings[21], strings[13]);
      JButton openButton = ButtonFactory.createButton(Messages.DEFAULT, openKeys, strings[29], null, openFileAction, openLabel, 32);
      toolBar.add(openButton);
   }

   public void addSaveButtons(JToolBar toolBar){
      SaveAction saveAction = new SaveAction(this, null);
      List saveKeys = ButtonFactory.listOf(strings[6], strings[22]);
      Messages saveLabel = new Messages(strings[9]);
      JButton saveButton = ButtonFactory.createButton(Messages.DEFAULT, saveKeys, strings[29], null, saveAction, saveLabel, 32);
      toolBar.add(saveButton);
   }

   public void addExportButtons(JToolBar toolBar){
      ExportAction2 exportAction = new ExportAction2(this, null);
      List exportKeys = ButtonFactory.listOf(strings[10], strings[2]);
      Messages exportLabel = new Messages(strings[4]);
      JButton exportButton = ButtonFactory.createButton(Messages.DEFAULT, exportKeys, strings[23], null, exportAction, exportLabel, 32);
      toolBar.add(exportButton);

      // This separator sets the export button apart from the demolition toggle that follows.
      toolBar.add(new JToolBar.Separator());
   }

   public void addDemolitionToggle(JToolBar toolBar){
      DemolitionAction demolitionAction = new DemolitionAction(this, null);
      List demolitionKeys = ButtonFactory.listOf(strings[1], strings[14]);
      Messages demolitionLabel = new Messages(strings[15]);
      JToggleButton demolitionButton = ButtonFactory.createToggleButton(Messages.DEFAULT, demolitionKeys, strings[29], null, demolitionAction, demolitionLabel, 32);
      toolBar.add(demolitionButton);
      // The toggle's initial state mirrors ToggleOption.DEMOLITION when the toolbar is built; it
      // is not re-read later here.
      demolitionButton.setSelected(ToggleOption.DEMOLITION.isEnabled());
   }

   // überschreiben und extra Knöpfe hinzufügen
   public void addExtraButtons(JToolBar toolBar) {
      // nichts standardmäßig
   }

   public void addHelpButton(JToolBar toolBar){
      List helpKeys = ButtonFactory.listOf(strings[12]);
      Messages helpLabel = new Messages(strings[30]);
      HelpAction helpAction = new HelpAction(this, null);
      JButton helpButton = ButtonFactory.createButton(Messages.DEFAULT, helpKeys, strings[0], null, helpAction, helpLabel, 32);
      // Unlike the other buttons, help is added with a constraint taken from the string table.
      toolBar.add(helpButton, strings[16]);
   }

   private Messages getToggleLabel() {
      // Picks one of two table entries depending on whether the controller is currently active.
      boolean isActive = AppSettings.getController().isActive();
      return new Messages(isActive ? strings[3] : strings[19]);
   }

   /**
    * Öffnet ausgewählte Dateien im Dateibrowser.
    */
   final void openFiles() {

      // One filter is offered; the dialog starts in lastDirectory, which is null until a first
      // open succeeds.
      List filters = new ArrayList<>();
      filters.add(AppSettings.filterFactory.createFilter(new Messages(strings[11])));

      Messages dialogTitle = new Messages(strings[5]);

      FileDialogResult result = FileDialogs.show(DialogMode.OPEN_MULTIPLE, lastDirectory, null, filters, null, dialogTitle);
      if (!result.isApproved()) return;

      // lastDirectory is taken from the parent of result.getFile(), not from the list, so with
      // several selections only that one file decides the next start folder.
      List selectedFiles = result.getFiles();

      // Aktualisiere den letzten geöffneten Pfad
      lastDirectory = result.getFile().getParentFile();

      // Dateien im Dateibrowser session oeffnen
      AppSettings.getController().openFiles((Collection) selectedFiles);
   }

   /**
    * Öffnet eine einzelne Datei.
    */
   final void openFile() {
      // On cancel the method returns before lastDirectory is touched, so the previous start folder
      // stays.
      File file = AppSettings.chooseFile(null, lastDirectory); // Öffnet den Dateiauswahl-Dialog
      if (file == null) return;

      // Öffne die Datei in der bestehenden Session
      lastDirectory = file.getParentFile();  // Speichert den letzten Pfad
      AppSettings.getController().openFile(file);
   }

   /**
    * Aktualisiert das Panel.
    * Baut die Reiter des Panels neu auf.
    */
   public void reload() {
      // A non-null selection is only logged; the rebuild continues regardless.
      statusView.reset();
      if (this.content.getSelection() != null) {
         Log.LOGGER.error(strings[25]);
      }

      // Entfernen der bisherigen Komponente an Position 1
      if (this.getMainPanel().getComponentCount() > 1) {
         // Index 0 is left in place; only the old content at index 1 is dropped, and it is
         // re-added at the same index below.
         this.getMainPanel().remove(1);
      }

      // Aufgabenliste hinzufügen
      TaskList taskListPanel = new TaskList();
      // Each tab is paired with a listener built from the same context, and tabs appear in the
      // order task list, session, monitor.
      TaskListener2 taskListPanelListener = new TaskListener2(taskListPanel, context);
      this.content.addTab(taskListPanel, context, taskListPanelListener);

      // Session hinzufügen
      Session session = AppSettings.getController().getSession();
      SessionListener sessionListener = new SessionListener(session, context);
      this.content.addTab(session, context, sessionListener);

      // Monitor-Panel hinzufügen, falls DebugMode aktiv ist
      if (FeatureFlag.isEnabled(FeatureFlag.DebugMode)) {
         // The monitor tab exists only while the DebugMode flag is enabled at reload time.
         Monitor monitor = new Monitor(AppSettings.getController());
         MonitorListener2 monitorListener = new MonitorListener2(monitor, context);
         this.content.addTab(monitor, context, monitorListener);
      }

      this.content.refresh();
      this.getMainPanel().add(this.content.getComponent(), 1);

      if (Settings.getCurrent() == null) {
         // With no current settings, counts are set from a two-element array, both zero.
         statusView.setCounts(new int[2]);
      }
   }

   // Entschlüsselt die Zeichenketten-Tabelle
   static {
      // Entries are stored in array order, so the index each string gets depends only on segment
      // order.
      String[] array = new String[32];
      int index = 0;
      String data = "";
      int dataLength = data.length();
      // The first segment is 12 characters long; each later length is read from the character
      // following the previous segment.
      char partLength = '\f';
      int position = -1;
      int key = 27;
      boolean lastBlock = false;
      while (position + 1 < dataLength) {
         position++;
         char[] chars = data.substring(position, position + partLength).toCharArray();
         int charIndex = 0;
         do {
            int mask;
            // The mask cycles through seven values by a character's offset within its segment,
            // restarting at zero for each segment.
            switch (charIndex % 7) {
               case 0:
                  mask = 94;
                  break;
               case 1:
                  mask = 14;
                  break;
               case 2:
                  mask = 112;
                  break;
               case 3:
                  mask = 106;
                  break;
               case 4:
                  mask = 30;
                  break;
               case 5:
                  mask = 78;
                  break;
               default:
                  mask = 20;
                  break;
            }
            // Each character is XORed with key ^ mask, so the same character at a different offset
            // or in the second pass gives a different result.
            chars[charIndex] = (char)(chars[charIndex] ^ (key ^ mask));
            charIndex++;
         } while (charIndex < chars.length);
         array[index++] = new String(chars).intern();
         // After skipping the segment, the character at the new position is a length, and the next
         // iteration's increment starts reading just past it.
         if ((position += partLength) < dataLength) {
            partLength = data.charAt(position);
            continue;
         }
         // The second pass is the final one: when its data is used up the loop ends instead of
         // resetting again.
         if (lastBlock) {
            break;
         }
         data = "";
         dataLength = "".length();
         // The second pass starts with length 27 and key 117, replacing the first pass's 12 and
         // 27.
         partLength = '\u001b';
         position = -1;
         key = 117;
         lastBlock = true;
      }
      strings = array;
   }
}
