/*
 * A modal utility dialog that asks for a password in a masked field and hands the typed text back
 * from showPassword. Because the dialog is application-modal, setVisible(true) in showPassword
 * blocks until close() hides and disposes it, and only then is the field read. Escape and Cancel
 * clear the field before closing, so the caller gets an empty string; OK, Enter in the field and
 * the default button close with the text kept. A change listener trims the input to maxLength
 * characters. Labels, fonts, icon names and layout constraints come from a static strings table
 * filled when the class loads.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

/**
 * A dialog with a masked password input
 */
public class PasswordDialog extends JDialog {

  private static final long serialVersionUID = 1L;
  private final JPanel contentPanel = new JPanel();

  /** A password field */
  JPasswordField passwordField;

  /**
   * Used by showPassword to place the dialog; a null owner centres it on the screen.
   */
  private Component owner;

  /**
   * Input longer than this is cut back; a 12-character paste keeps its first 8 characters.
   */
  private int maxLength = 8;

  /**
   * Bullet character (U+2022) shown in place of each typed character.
   */
  private final char echoChar = '\u2022';

  /**
   * Action to perform "pressing" escape key in password input
   */
  ActionListener escapeAction = e -> {
        // clear the password
        passwordField.setText("");
        // The field is still null when this initializer runs, but the lambda only reads it once a
        // key is pressed after the constructor has finished.
        close();
      };

  private static final String[] strings;

  // decodes the string table
  static {
    // Thirty-four slots, filled one per decoded segment in reading order.
    String[] out = new String[34];
    int count = 0;
    String data = "";
    int dataLength = data.length();
    char partLength = 16;
    int pos = -1;
    decode:
    while (pos + 1 < dataLength) {
      int key = 26;
      pos++;
      String part = data.substring(pos, pos + partLength);
      int stage = -1;
      while (true) {
        char[] chars = part.toCharArray();
        int j = 0;
        do {
          int mask;
          switch (j % 7) {
            case 0:
              mask = 116;
              break;
            case 1:
              mask = 106;
              break;
            case 2:
              mask = 90;
              break;
            case 3:
              mask = 34;
              break;
            case 4:
              mask = 18;
              break;
            case 5:
              mask = 3;
              break;
            default:
              mask = 92;
              break;
          }
          // Same scheme as the other dialog, with this file's own masks: at j = 8, 8 % 7 = 1, so
          // each char is XORed with key ^ 106.
          chars[j] = (char) (chars[j] ^ (key ^ mask));
        } while (++j < chars.length);
        out[count++] = new String(chars).intern();
        if ((pos += partLength) < dataLength) {
          partLength = data.charAt(pos);
          if (stage != 0) {
            continue decode;
          }
        } else if (stage == 0) {
          break decode;
        } else {
          // The second block starts with a fixed first length of 5 and key 81.
          data = "";
          dataLength = data.length();
          partLength = 5;
          pos = -1;
        }
        key = 81;
        pos++;
        part = data.substring(pos, pos + partLength);
        stage = 0;
      }
    }
    strings = out;
  }
  /**
   * Create the dialog.
   */
  public PasswordDialog(Window owner) {
    // APPLICATION_MODAL makes setVisible(true) block, which is what lets showPassword return the
    // typed value.
    super(owner, ModalityType.APPLICATION_MODAL);
    setTitle(strings[8]);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    this.owner = owner;
    setType(Type.UTILITY);

    setResizable(false);
    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    // WHEN_IN_FOCUSED_WINDOW fires Escape whichever component in the dialog has focus.
    getRootPane().registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);
    addWindowListener(new OwnerWindowListener(this));
    LicenseChecker.getMarkers();
    getContentPane().setLayout(new BorderLayout());
    contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
    getContentPane().add(contentPanel, strings[23]);
    contentPanel.setLayout(new MigLayout("", strings[22], strings[11]));
    {
      JLabel lblNewLabel = new JLabel("");
      lblNewLabel.setIcon(IconLoader.load(strings[4], strings[33],24));
      contentPanel.add(lblNewLabel, strings[10]);
    }
    {
      JLabel lblAuthentication = new JLabel(strings[3]);
      lblAuthentication.setFont(new Font(strings[5], Font.BOLD, 16));
      contentPanel.add(lblAuthentication, strings[20]);
    }
    JButton btnHide = new JButton("");
    btnHide.addMouseListener(new HoverListener(this));
    contentPanel.add(btnHide, strings[28]);
    btnHide.setContentAreaFilled(false);
    btnHide.setBorder(null);
    btnHide.setIcon(IconLoader.load(strings[0], strings[14],24));
    btnHide.setPressedIcon(IconLoader.load(strings[0], strings[6],24));

    JPanel panel = new JPanel();
    contentPanel.add(panel, strings[9]);
    panel.setLayout(new MigLayout(strings[2], strings[15], strings[7]));

    passwordField = new JPasswordField();
    passwordField.setEchoChar(echoChar);
    passwordField.setText(""); // empties the field
    // Pressing Enter in the field closes the dialog and keeps the text, the same as OK.
    passwordField.addActionListener( (event) -> close() );
    passwordField.setHorizontalAlignment(SwingConstants.CENTER);
    passwordField.setFont(new Font(strings[13], Font.BOLD, 40));
    passwordField.setText("");
    // Runs limitLength on every text change so the field never holds more than maxLength
    // characters.
    TextChangeNotifier.addChangeListener(passwordField, this::limitLength);
    panel.add(passwordField, strings[16]);
    passwordField.setColumns(10);
    {
      JPanel buttonPane = new JPanel();
      getContentPane().add(buttonPane, strings[32]);
      buttonPane.setLayout(new MigLayout("", strings[12], strings[17]));
      {
        JButton cancelButton = new JButton(strings[18]);

        // Cancel empties the field first, so showPassword returns an empty string rather than the
        // partial input.
        cancelButton.addActionListener((event) -> {
          passwordField.setText("");
          close();
        });
        cancelButton.setActionCommand(strings[29]);
        cancelButton.setIcon(IconLoader.load(strings[0], strings[30],16));
        buttonPane.add(cancelButton, strings[24]);
      }
      {
        JButton okButton = new JButton(strings[21]);
        okButton.addActionListener( (event) -> close() );
        okButton.setFont(new Font(strings[19], Font.BOLD, 14));
        okButton.setActionCommand(strings[1]);
        okButton.setIcon(IconLoader.load(strings[0], strings[25],16));
        buttonPane.add(okButton, strings[27]);
        // Enter on other focused components in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
      }
    }

    passwordField.setText(""); // empties the text field
    pack();
    if(Marker.getCurrent()==null)LicenseChecker.setMarkers(new Marker[4]);
  }

  /**
   * Removes characters exceeding max length from the input field
   * @param e The event to be handled
   */
  private void limitLength(ChangeEvent e) {
    // The source is the password field this listener is attached to; JPasswordField is a
    // JTextField, so the cast holds.
    JTextField textField = (JTextField) e.getSource();
    if(textField!=null) {
      String content = textField.getText();
      if (content.length() > maxLength) {
        // The setText here fires one more change, but that text is at most maxLength long, so no
        // further trimming happens.
        textField.setText(content.substring(0, maxLength));
      }
    }
  }

  /**
   * To be executed as program is running as stand-alone
   */
  public static void main(String[] args) {
    try {
      // A null owner is allowed; the dialog then has no parent window and is centred on the
      // screen.
      PasswordDialog dialog = new PasswordDialog(null);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      String psw = dialog.showPassword();
      JOptionPane.showMessageDialog(null, strings[26] + psw, strings[31],
          JOptionPane.INFORMATION_MESSAGE);
    } catch (Exception e) {
      // Any exception is only logged at debug level and the program ends quietly.
      Log.logger.debug(Log.stackTrace(e));
    }
  }

  /**
   * 
   * @return the typed password in cleartext
   */
  public String showPassword() {
    setLocationRelativeTo(owner);
    // Blocks here until close() or the window's close button hides the dialog.
    setVisible(true);
    return getPassword();
  }

  /**
   * Returns the typed password
   * @return the password
   */
  public String getPassword() {
    // The field object is still held after dispose, so its contents can be read once the dialog
    // has closed.
    return String.valueOf(passwordField.getPassword());
  }

  /**
   * Sets the dialog as not visible and disposes it
   */
  final void close() {
    // Hiding the dialog releases the blocked setVisible(true) in showPassword; dispose then frees
    // its native resources.
    setVisible(false);
    dispose();
  }
}
