/*
 * Specialises EntryFrame into a reminder editor, with titled borders on the input and options
 * panels and a six-column table of id, text, priority, duration, start and end. The options panel
 * holds a priority row, a check box wired to a date panel, buttons that open the start and end
 * pickers, and an add button. The add button builds a Reminder from those controls, appends it to
 * the ledger's annotations and adds a matching table row. loadRows fills the table from the
 * annotations already in the ledger.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class ReminderPanel extends EntryFrame {
   private static final String[] strings;

   public ReminderPanel(String title, MainWindow ledger, GanttTask manager) {
      super(title, ledger, manager);
      JPanel panel = this.inputPanel;
      EtchedBorder border = new EtchedBorder(1, Color.DARK_GRAY, (Color)null);
      String[] texts = strings;
      TitledBorder titledBorder = new TitledBorder(border, texts[18], 2, 2, (Font)null, (Color)null);
      panel.setBorder(titledBorder);
      this.optionsPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, (Color)null), texts[12], 2, 2, (Font)null, (Color)null));
      // buildUi runs last, after both borders are set on the inherited panels.
      this.buildUi();
   }

   @Override
   protected void buildOptionsPanel() {
      Model.Priority level = this.ledger.getSettings().getDefaultPriority();
      // The row counter starts at 5 and is shared as an AtomicInteger with addTransformRow and
      // ToggleListener2, so each sees the current row rather than a copy.
      AtomicInteger row = new AtomicInteger(5);
      JPanel panel = this.optionsPanel;
      String[] texts = strings;
      ActionBinder binder = DialogUtils.addTransformRow(panel, texts[9], texts[7], level, row);
      binder.init();
      binder.setEditable(true);
      binder.setRequired(true);
      JPanel datePanel = new JPanel();
      datePanel.setLayout(new MigLayout("", texts[21], texts[5]));
      JLabel startLabel = new JLabel(texts[24]);
      // Concatenating the AtomicInteger inserts its current value, so the constraint refers to
      // whatever row the counter holds at this point.
      this.optionsPanel.add(startLabel, texts[2] + row + texts[4]);
      startLabel.setToolTipText(this.buildMessage());
      this.selectedCheck = new JCheckBox(texts[10], true);
      this.optionsPanel.add(this.selectedCheck, texts[1] + row + texts[16]);
      // The listener gets the date panel and the shared row counter, so it can react to the check
      // box using the current row.
      this.selectedCheck.addActionListener(new ToggleListener2(this, datePanel, row));
      JButton button = new JButton(texts[3]);
      // Each button only shows the inherited picker; the add button later reads the dates back
      // from those same pickers.
      button.addActionListener(e -> this.startPicker.setVisible(true));         datePanel.add(button, texts[22]);
      button = new JButton(texts[6]);
      button.addActionListener(e -> this.endPicker.setVisible(true));         datePanel.add(button, texts[8]);
      button = new JButton(texts[13]);
      button.addActionListener(event -> {
         String id = binder.textField.getText();
         // Despite its name, this boolean holds the check box state, and reminderType below holds
         // the end picker's date.
         boolean priority = this.selectedCheck.isSelected();
         Date startDate = this.startPicker.getDate();
         Date reminderType = this.endPicker.getDate();
         Model.Priority description = binder.priority;
         // The id is the annotation count plus one, as text; for example, with 3 existing
         // annotations the new reminder gets "4".
         Reminder reminder = new Reminder(this.ledger.getAnnotations().size() + 1 + "", id, description, this.ledger.getCalendar().getTimeInMillis(), priority, startDate.getTime(), reminderType.getTime());
         this.ledger.getAnnotations().add(reminder);
         String[] labels = texts;
         // The new row uses the same column order as createHeaders. The start date is formatted
         // with pattern [26] and the end date with [20].
         this.tableModel
            .addRow(
               new Object[]{
                  reminder.getId(),
                  reminder.getText(),
                  reminder.getPriority().toString(),
                  DialogUtils.formatDuration(reminder.getDuration()),
                  DateFormatter.format(new Date(reminder.getStartTime()), labels[26]),
                  DateFormatter.format(new Date(reminder.getEndTime()), labels[20])
               }
            );
      });
      // The add button goes two rows below whatever value the counter holds after the rows above
      // have been placed.
      row.set(row.get() + 2);
      this.optionsPanel.add(button, texts[23] + row + texts[17] + row + texts[16]);
   }

   @Override
   protected Object[] createHeaders() {
      return new Object[]{
         strings[14], strings[11], strings[25], strings[15], strings[0], strings[19]
      };
   }

   @Override
   protected void loadRows() {
      String[] table = getStringTable();
      if (this.ledger.getAnnotations().size() > 0) {
         Iterator iterator = this.ledger.getAnnotations().iterator();
         boolean skipCheck = table != null;

         while (skipCheck || iterator.hasNext()) {
            // Each annotation is cast to Reminder, so this table expects only Reminder objects in
            // the ledger's annotations.
            Reminder reminder = (Reminder)iterator.next();
            this.tableModel
               .addRow(
                  new Object[]{
                     reminder.getId(),
                     reminder.getText(),
                     reminder.getPriority().toString(),
                     DialogUtils.formatDuration(reminder.getDuration()),
                     DateFormatter.format(new Date(reminder.getStartTime()), strings[20]),
                     DateFormatter.format(new Date(reminder.getEndTime()), strings[20])
                  }
               );
            // skipCheck only affects the first pass: when getStringTable returned non-null, that
            // pass calls next() without checking hasNext() first.
            skipCheck = false;
         }
      }
   }

   static {
      // Holds 27 entries; the first packed text starts with a segment of length 13 and seed 122.
      String[] decoded = new String[27];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int partLength = 13;
      int position = -1;
      int seed = 122;
      boolean secondPart = false;

      while (position + 1 < packedLength) {
         ++position;
         char[] chars = packed.substring(position, position + partLength).toCharArray();
         int index = 0;

         // every character is xored with the seed and a key repeating every seven characters
         do {
            int key;
            switch (index % 7) {
               case 0:
                  key = 40;
                  break;
               case 1:
                  key = 68;
                  break;
               case 2:
                  key = 2;
                  break;
               case 3:
                  key = 96;
                  break;
               case 4:
                  key = 29;
                  break;
               case 5:
                  key = 46;
                  break;
               default:
                  key = 92;
            }

            chars[index] = (char)(chars[index] ^ (seed ^ key));
            ++index;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         position += partLength;
         if (position < packedLength) {
            partLength = packed.charAt(position);
         } else if (!secondPart) {
            secondPart = true;
            packed = "";
            packedLength = "".length();
            partLength = 5;
            position = -1;
            seed = 84;
         } else {
            break;
         }
      }

      strings = decoded;
   }
}
