/*
 * Builds an always-on-top window for creating or editing one entry, with a text field, a button
 * that opens a date-time picker, a save button, a cancel button and a button made by
 * ButtonFactory. When the store's edit mode is 1 the form starts from the store's selected item;
 * otherwise it starts blank and saving creates a new EntryRecord. Saving copies the text, and the
 * picked date if there is one, into the entry, hands it to the store and hides the window. All
 * labels, layout constraints and describe() fragments are looked up by index in a table that the
 * static initializer fills.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class EntryFrame2 extends JFrame implements KeyHandler, MouseListener {
   private JPanel contentPanel;
   private AppController manager = null;
   /**
    * Stays null until the picker button is clicked, and is replaced on each click, so only the
    * last dialog opened decides the date that is saved.
    */
   private DateTimePickerDialog dateRange;
   AppState store = null;
   /**
    * Null for a new entry until the first save. In edit mode it is the object the store returned,
    * so a save changes that object directly.
    */
   private EntryRecord entry = null;
   /**
    * Filled once by the static initializer; every index used in this class must be below 37.
    */
   private static final String[] strings;

   public static void main(String[] args) {
      EventQueue.invokeLater(new FrameLauncher());
   }

   public EntryFrame2(AppController manager, AppState store) {
      this.setTitle(strings[5]);
      this.contentPanel = new JPanel();
      this.manager = manager;
      this.store = store;
      // The UI is built only when a store is given. With a null store the frame keeps its title
      // and an empty content pane and is never shown.
      if (this.store != null) {
         JPanel formPanel = new JPanel();
         JPanel panel = this.contentPanel;
         String[] texts = strings;
         panel.setLayout(new MigLayout("", texts[27], texts[30]));
         this.contentPanel.add(formPanel, texts[23]);
         this.setContentPane(this.contentPanel);
         this.addWindowFocusListener(new FocusListener(this, manager));
         // Any edit mode other than 1 leaves entry null, so the text field starts empty and saving
         // builds a fresh record.
         if (store.getEditMode() == 1) {
            this.entry = (EntryRecord)store.getSelectedItem();
         }

         texts = strings;
         formPanel.setLayout(new MigLayout("", texts[19], texts[17]));
         formPanel.setBorder(new TitledBorder(new EtchedBorder(1, Color.DARK_GRAY, (Color)null), texts[6], 2, 2, (Font)null, (Color)null));
         JLabel label = new JLabel(texts[35]);
         formPanel.add(label, texts[12]);
         JTextField content = new JTextField();
         content.setText(this.entry != null ? this.entry.getText() : "");
         content.setColumns(10);
         String[] labels = strings;
         formPanel.add(content, labels[36]);
         formPanel.add(new JLabel(labels[2]), labels[20]);
         JButton button = new JButton(labels[28]);
         // The picker starts from the edited entry's start time, or from the current time when
         // there is no entry yet.
         button.addActionListener(event -> {
            Date time;
            if (this.entry != null) {
               time = this.entry.getStart().getTime();
            } else {
               time = new Date();
            }

            this.dateRange = new DateTimePickerDialog(2, time);
         });
         formPanel.add(button, labels[33]);
         JPanel buttonPanel = new JPanel();
         this.contentPanel.add(buttonPanel, labels[22]);
         JButton actionButton = new JButton(labels[21]);
         // After the first save, entry is no longer null, so later clicks update and save the same
         // record instead of making a new one.
         actionButton.addActionListener(event -> {
            String str = content.getText();
            if (this.entry == null) {
               this.entry = new EntryRecord();
            }

            this.entry.setText(str);
            // Start and end both get the same picked date, giving a zero-length span. With no
            // pick, a new record keeps whatever times its constructor set.
            if (this.dateRange != null) {
               this.entry.getStart().setTime(this.dateRange.getDate());
               this.entry.getEnd().setTime(this.dateRange.getDate());
            }
            this.store.saveEntry(this.entry);
            // The window is only hidden, not disposed, so it keeps its state if it is shown again.
            this.setVisible(false);
         });
         buttonPanel.setLayout(new MigLayout("", labels[9], labels[13]));
         buttonPanel.add(actionButton, labels[16]);
         // The actionButton variable is reused here for the cancel button, which only hides the
         // window.
         actionButton = new JButton(labels[0]);
         actionButton.addActionListener(event -> this.setVisible(false));
         buttonPanel.add(actionButton, labels[14]);
         int size = 32;
         String iconName = labels[26];
         String toolTip = labels[32];
         String secondaryText = null;
         // The button's messages are built from describe(), which runs during construction after
         // the strings table is ready.
         Messages messages = new Messages(this.describe());
         // One icon name is passed for all four icon arguments, with size 32 and a
         // NoOpEntryFrame2Action tied to this frame.
         button = ButtonFactory.createButton(
            null,
            iconName,
            iconName,
            iconName,
            iconName,
            toolTip,
            secondaryText,
            new NoOpEntryFrame2Action(this, ""),
            messages,
            size
         );
         button.setSelected(false);
         buttonPanel.add(button, labels[10]);
         this.setAlwaysOnTop(true);
         // setLocationRelativeTo(null) centres the window using these 450x300 bounds. The pack()
         // call later resizes it to the layout's preferred size.
         this.setBounds(100, 100, 450, 300);
         this.setPreferredSize(new Dimension(400, 200));
         this.setLocationRelativeTo(null);
         // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing from the title bar disposes the
         // frame, unlike the buttons, which only hide it.
         this.setDefaultCloseOperation(2);
         this.setVisible(true);
         this.pack();
      }
   }

   /**
    * Joins fixed fragments in this order: head and [11], then part wrapped between [1] and [8]
    * when strings[7] is not null, then [3], [31], [15], [29], [18], [34], [24] and [4].
    */
   public String describe() {
      String part = strings[7];
      String head = strings[25];
      String result = String.valueOf(head) + strings[11];
      if (part != null) {
         result = String.valueOf(result) + strings[1] + part + strings[8];
      }

      result = String.valueOf(result) + strings[3];
      result = String.valueOf(result) + strings[31];
      result = String.valueOf(result) + strings[15];
      result = String.valueOf(result) + strings[29];
      result = String.valueOf(result) + strings[18];
      result = String.valueOf(result) + strings[34];
      result = String.valueOf(result) + strings[24];
      result = String.valueOf(result) + strings[4];
      return result;
   }

   /**
    * Key code 17 (KeyEvent.VK_CONTROL) and every other key take the same branch, so every key
    * event is reported as handled.
    */
   @Override
   public boolean handleKey(KeyEvent event) {
      switch (event.getKeyCode()) {
         case 17:
         default:
            return true;
      }
   }

   /**
    * The MouseListener methods are empty, so mouse events on this frame cause nothing here.
    */
   @Override
   public void mouseExited(MouseEvent event) {
   }

   @Override
   public void mouseEntered(MouseEvent event) {
   }

   @Override
   public void mouseClicked(MouseEvent event) {
   }

   @Override
   public void mousePressed(MouseEvent event) {
   }

   @Override
   public void mouseReleased(MouseEvent event) {
   }

   static {
      String[] decoded = new String[37];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int partLength = 7;
      int position = -1;
      int seed = 29;
      boolean secondPart = false;

      // The first segment has a fixed length of 7. After each segment, position lands on one
      // character that gives the next segment's length, and ++position steps past it; for example,
      // characters 0 to 6 form one segment, character 7 holds the next length and the next segment
      // starts at 8.
      while (position + 1 < packedLength) {
         ++position;
         char[] chars = packed.substring(position, position + partLength).toCharArray();
         int index = 0;

         // every character is xored with the seed and a key repeating every seven characters
         do {
            int key;
            switch (index % 7) {
               case 0:
                  key = 119;
                  break;
               case 1:
                  key = 56;
                  break;
               case 2:
                  key = 65;
                  break;
               case 3:
                  key = 83;
                  break;
               case 4:
                  key = 70;
                  break;
               case 5:
                  key = 101;
                  break;
               default:
                  key = 7;
            }

            chars[index] = (char)(chars[index] ^ (seed ^ key));
            ++index;
         } while (index < chars.length);

         // Each decoded segment fills the next slot, so the order of segments matches the indexes
         // used elsewhere in the class.
         decoded[count++] = new String(chars).intern();
         position += partLength;
         if (position < packedLength) {
            partLength = packed.charAt(position);
         } else if (!secondPart) {
            secondPart = true;
            packed = "";
            packedLength = "".length();
            partLength = 4;
            position = -1;
            seed = 47;
         } else {
            break;
         }
      }

      strings = decoded;
   }

   /** Starts EntryFrame2's main: the entry window for a new entry of a new state; the window shows itself. */
   static class FrameLauncher implements Runnable {
      @Override
      public void run() {
         new EntryFrame2(new AppController(), new AppState());
      }
   }
}
