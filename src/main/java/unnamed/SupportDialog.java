/*
 * Builds a modal support dialog that offers two routes: one button copies support information to
 * the clipboard and opens the support web page, and another composes a report whose address,
 * subject and body are packed into a URI and handed to the desktop. The constructor runs
 * buildContent, which adds the intro label, then buildPanels (buildChoices, then buildActionRow)
 * and finally buildButtonPanel. All of these place widgets on the shared contentPanel using
 * MigLayout constraints. Every label key, layout constraint and log prefix is an entry of STRINGS,
 * which the static initializer fills when the class loads, before any of these methods can run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class SupportDialog extends JDialog {

   /**
    * Table of text, keys and constraints indexed by position; it is filled once in the static
    * initializer and has 61 slots, so every index used must be below 61.
    */
   private static final String[] STRINGS;

   private static final long serialVersionUID = 1L;

   protected final JPanel contentPanel = new JPanel();

   /**
    * Appended to the report body by buildMessageBody; the constructor sets it before the content
    * is built.
    */
   public String infoText = ""; //$NON-NLS-1$

   /**
    * Holds the web and report radio options, so selecting one clears the other.
    */
   protected final ButtonGroup buttonGroup = new ButtonGroup();

   /**
    * Refers to this dialog so that the button lambdas can hide or dispose it.
    */
   private JDialog dialog;

   /**
    * Puts the address and the URL-encoded subject and body into the three slots of a format
    * template from STRINGS and passes the result to the desktop handler; a malformed result raises
    * URISyntaxException and a failed launch raises IOException, and both are left to the caller.
    */
   public static void openUrl(String address, String subject, String body)
         throws IOException, URISyntaxException {

      String uri = String.format(STRINGS[36], address, encodeParam(subject), encodeParam(body));

      Desktop.getDesktop().browse(new URI(uri));
   }

   private static final String encodeParam(String x) {

      // Encodes with a charset named in STRINGS; an unsupported name cannot be handled here, so
      // the checked exception is rethrown unchecked.
      try {
         return URLEncoder.encode(x, STRINGS[11]).replace("", STRINGS[19]); //$NON-NLS-1$ //$NON-NLS-2$
      } catch (UnsupportedEncodingException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * licenseOk chooses between two sets of texts throughout; anchor and infoText are only carried
    * into the report body.
    */
   public SupportDialog(JDialog owner, boolean licenseOk, String anchor,
         String infoText, final LicenseChecker licenseChecker) {

      super(owner);

      setResizable(false);
      setType(Window.Type.UTILITY);
      setTitle(Messages2.getString(STRINGS[45]));
      this.dialog = this;
      // Application modal, so showing the dialog blocks input to the application's other windows
      // until it is closed or hidden.
      setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
      setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

      this.infoText = infoText;

      // Content must exist before pack, which sizes the window to the preferred size of what was
      // added.
      buildContent(licenseOk, anchor, licenseChecker);

      pack();

      // Positions the dialog relative to the owner after packing, replacing the position given by
      // setBounds in buildContent.
      setLocationRelativeTo(owner);
   }

   protected void buildContent(boolean licenseOk, String anchor,
         final LicenseChecker licenseChecker) {

      // pack and setLocationRelativeTo in the constructor later override both the size and the
      // position set here.
      setBounds(100, 100, 672, 425);
      getContentPane().setLayout(new BorderLayout());

      contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
      getContentPane().add(contentPanel, STRINGS[60]);
      contentPanel.setLayout(new MigLayout("", STRINGS[2], STRINGS[49]));

      String msg;

      msg = Messages2.getString(STRINGS[53]);

      if (!licenseOk) {

         msg = Messages2.getString(STRINGS[5]);
      }

      JLabel introLabel = new JLabel(msg);
      contentPanel.add(introLabel, STRINGS[12]);

      buildPanels(licenseOk, anchor, licenseChecker);

      buildButtonPanel();
   }

   protected void buildButtonPanel() {

      JPanel buttonPane = new JPanel();
      getContentPane().add(buttonPane, STRINGS[13]);

      final JButton okButton = new JButton(Messages2.getString(STRINGS[25]));

      okButton.setActionCommand(STRINGS[57]);
      // Disposes rather than hides, the same as closing the window through its frame.
      okButton.addActionListener(o -> dialog.dispose());

      buttonPane.setLayout(new MigLayout("", STRINGS[58], STRINGS[46]));

      okButton.setIcon(IconLoader.load(STRINGS[15], STRINGS[24], 16));

      buttonPane.add(okButton, STRINGS[59]);

      // Makes Enter trigger the OK button.
      getRootPane().setDefaultButton(okButton);

   }

   private void buildPanels(boolean licenseOk, String anchor,
         final LicenseChecker licenseChecker) {

      JLabel choiceLabel = new JLabel(Messages2.getString(STRINGS[47]));
      contentPanel.add(choiceLabel, STRINGS[9]);

      buildChoices(licenseOk, licenseChecker);
      buildActionRow(licenseOk, anchor, licenseChecker);
   }

   protected void buildChoices(boolean licenseOk,
         final LicenseChecker licenseChecker) {

      final JRadioButton webOption = new JRadioButton(
            Messages2.getString(STRINGS[26]));
      // The web route is preselected; the report option added later in buildActionRow joins the
      // same group.
      webOption.setSelected(true);
      buttonGroup.add(webOption);
      contentPanel.add(webOption, STRINGS[51]);

      // Must return a non-null URL, since its host is read for the button text right away.
      final URL url = licenseChecker.getSupportUrl(licenseOk);

      String btnText = STRINGS[37] + Messages2.getString(STRINGS[33])
            + STRINGS[21] + url.getHost() + STRINGS[8] ;

      final JButton webButton = new JButton(btnText);
      webButton.setVerticalAlignment(SwingConstants.TOP);
      // Support info is fetched when the button is clicked, not when the dialog is built, so it
      // reflects the state at click time.
      webButton.addActionListener(o -> copyAndBrowse(url,
            licenseChecker.getSupportInfo(licenseOk)));

      contentPanel.add(webButton, STRINGS[14]);

      JLabel hintLabel1 = new JLabel(Messages2.getString(STRINGS[29]));
      contentPanel.add(hintLabel1, STRINGS[7]);

      JLabel hintLabel2 = new JLabel(Messages2.getString(STRINGS[1]));
      contentPanel.add(hintLabel2, STRINGS[10]);

      String discription1 = Messages2.getString(STRINGS[27]);

      if (!licenseOk) {

         discription1 = Messages2.getString(STRINGS[0]);
      }

      JLabel descriptionLabel1 = new JLabel(discription1);
      contentPanel.add(descriptionLabel1, STRINGS[3]);

      JLabel hintLabel3 = new JLabel(Messages2.getString(STRINGS[54]));
      contentPanel.add(hintLabel3, STRINGS[48]);

      String descrition2 = Messages2.getString(STRINGS[34]);

      if (!licenseOk) {
         descrition2 = Messages2.getString(STRINGS[35]);
      }

      JLabel descriptionLabel2 = new JLabel(descrition2);
      contentPanel.add(descriptionLabel2, STRINGS[17]);
   }

   protected void copyAndBrowse(final URL url, String message) {
      /*
       * Copy information to clipboard
       */

      StringSelection sel = new StringSelection(message);

      // The copy happens first and whether or not a browser can be opened, so the message is on
      // the clipboard in every case.
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(sel, null);

      try {
         URI uri = url.toURI();
         Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop()
               : null;

         // Without a desktop or BROWSE support nothing more happens and the dialog stays open.
         if (desktop != null
               && desktop.isSupported(Desktop.Action.BROWSE)) {

            desktop.browse(uri);

            // Hidden, not disposed, and only after browse returned without an exception.
            dialog.setVisible(false);
         }
      } catch (Exception e1) {
         // Any failure, including a URL that cannot convert to a URI, is only logged and the
         // dialog stays visible.
         Log.logger.error(STRINGS[50] + e1.getMessage());
      }
   }

   protected void buildActionRow(boolean licenseOk, String anchor,
         final LicenseChecker licenseChecker) {

      final JRadioButton reportOption = new JRadioButton(Messages2.getString(STRINGS[6]));
      buttonGroup.add(reportOption);
      contentPanel.add(reportOption, STRINGS[52]);

      final JLabel reportHintLabel = new JLabel(Messages2.getString(STRINGS[44]));
      contentPanel.add(reportHintLabel, STRINGS[16]);

      String descri = Messages2.getString(STRINGS[42]);

      if (!licenseOk) {

         descri = Messages2.getString(STRINGS[4]);
      }


      final JButton reportButton = new JButton(descri);
      // licenseOk and anchor are captured from the builder call, so the report uses the values
      // given at construction.
      reportButton.addActionListener(o -> sendReport(licenseOk, anchor,
            licenseChecker));

      contentPanel.add(reportButton, STRINGS[31]);

      final JLabel reportNoteLabel = new JLabel(Messages2.getString(STRINGS[40]));
      contentPanel.add(reportNoteLabel, STRINGS[56]);
   }

   protected void sendReport(boolean licenseOk, String anchor,
         final LicenseChecker licenseChecker) {

      Settings[] s;

      // Only whether settings are null matters; for licensed users it decides which subject key is
      // used.
      s = LicenseChecker.getSettings();

      try {

         String address = STRINGS[39];
         String subject;

         // Licensed users without settings get one subject key; licensed users with settings and
         // unlicensed users share another.
         if (licenseOk) {

            subject = String.format(Messages2.getString(STRINGS[20]),
                  licenseChecker.getProductName());

            if (s != null) {

               subject = String.format(
                     Messages2.getString(STRINGS[22]),
                     licenseChecker.getProductName());
            }
         } else {

            subject = String.format(Messages2.getString(STRINGS[22]),
                  licenseChecker.getProductName());
         }

         String message = buildMessageBody(licenseOk, anchor, licenseChecker);

         // Both failures from openUrl are only logged, each with its own prefix; nothing is shown
         // to the user.
         openUrl(address, subject, message);

      } catch (IOException e) {

         Log.logger.error(STRINGS[43] + e.getMessage());

      } catch (URISyntaxException e) {

         Log.logger.error(STRINGS[18] + e.getMessage());
      }
   }

   protected String buildMessageBody(boolean licenseOk, String anchor,
         final LicenseChecker licenseChecker) {

      Settings[] s;

      s = LicenseChecker.getSettings();

      StringBuilder messageBody = new StringBuilder();

      // Licensed users get the first product line, followed by the second only when settings
      // exist; unlicensed users get just the second line.
      if (licenseOk) {

         messageBody.append(String.format(
               Messages2.getString(STRINGS[23]),
               licenseChecker.getProductName()));

         if (s != null) {

            messageBody.append(String.format(
                  Messages2.getString(STRINGS[38]),
                  licenseChecker.getProductName()));
         }
      } else {

         messageBody.append(String.format(
               Messages2.getString(STRINGS[38]),
               licenseChecker.getProductName()));
      }

      // After the license-dependent header, the body lists OS name and version, license status,
      // details, anchor and infoText, each followed by the same separator entry.
      messageBody.append(STRINGS[55]);

      messageBody.append(STRINGS[41]);

      messageBody.append(SystemInfo.getOsName()).append("")
            .append(SystemInfo.getOsVersion());

      messageBody.append(STRINGS[32]);

      messageBody.append(licenseChecker.getStatus())
            .append(STRINGS[32]);

      messageBody.append(licenseChecker.getDetails())
            .append(STRINGS[32]);

      messageBody.append(STRINGS[28]).append(anchor)
            .append(STRINGS[32]);

      messageBody.append(STRINGS[30]).append(infoText)
            .append(STRINGS[32]);

      return messageBody.toString();
   }
   static {

      // decodes two length-prefixed blocks; the first uses key 33, the second key 35
      String[] decoded = new String[61];
      int count = 0;
      String s = ""; //$NON-NLS-1$
      int len = s.length();
      // The first segment's length comes from this initial value; each later segment is preceded
      // by one char holding its length, which the increment at the loop head steps over.
      char c = (char) 37;
      int i = -1;
      int key = 33;
      boolean lastBlock = false;
      while (i + 1 < len) {

         i++;
         char[] chars = s.substring(i, i + c).toCharArray();

         int j = 0;
         do {
            // Each char is XORed with the block key combined with one of seven values chosen by
            // position modulo 7; for example, at j = 8 the position is 1, so with key 33 the mask
            // is 33 ^ 108 = 77.
            chars[j] = (char) (chars[j] ^ (key ^ (j % 7 == 6 ? 13
                  : j % 7 == 5 ? 18
                  : j % 7 == 4 ? 121
                  : j % 7 == 3 ? 36
                  : j % 7 == 2 ? 26
                  : j % 7 == 1 ? 108
                  : 55)));
            j++;
         } while (j < chars.length);

         // Interned, so equal entries share one instance.
         decoded[count++] = new String(chars).intern();

         if ((i += c) < len) {
            c = s.charAt(i);
            continue;
         }

         // After the second block is consumed the loop ends; otherwise it switches to the second
         // input with its own key and first length.
         if (lastBlock) {
            break;
         }

         s = ""; //$NON-NLS-1$
         len = s.length();
         c = (char) 33;
         i = -1;
         key = 35;
         lastBlock = true;
      }

      STRINGS = decoded;
   }
}
