package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class DetailDialog extends JDialog {

    public static final Dimension initialSize = new Dimension(350, 100);

    public static final Dimension expandedSize = new Dimension(350, 250);

    public static final Dimension collapsedSize = new Dimension(350, 100);

    public static final Dimension maximumSize = new Dimension(800, 600);

    public static final Dimension preferredSize = new Dimension(initialSize.width, collapsedSize.height - 20);

    private JScrollPane detailsScroll;

    private JTextArea detailArea;

    // Hides this dialog.
    ActionListener escapeListener = e ->
            setVisible(false);

    // ###############################################################
    // PUBLIC

    /**
     * Constructs a new DetailDialog with the given
     * title. This display a simple message and allows to show
     * additional details. Is always modal.
     *
     * @param dialogTitle  the title
     * @param displayText  the message to show on the dialog TextArea
     * @param detailText   the details to show on the hidden details TextArea
     * @param parent       the parent window
     */
    public DetailDialog(String dialogTitle, String displayText, String detailText, Window parent) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        if (parent != null) setLocationRelativeTo(parent);

        // Setup escape key close listener.
        KeyStroke strokeEsc = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.getRootPane().registerKeyboardAction(escapeListener, strokeEsc, JComponent.WHEN_IN_FOCUSED_WINDOW);

        setMinimumSize(initialSize);
        setTitle(dialogTitle);

        final JTextArea tfText = new JTextArea();
        tfText.setEditable(false);
        if (displayText != null) {
            tfText.setText(displayText);
        } else {
            tfText.setText("");
        }

        final JButton okButton = new JButton(texts[4]);
        final JButton detailsButton = new JButton(texts[7]);
        final JPanel buttonsPanel = new JPanel();

        buttonsPanel.add(okButton);
        buttonsPanel.add(detailsButton);

        final JPanel textPanel = new JPanel();
        textPanel.setLayout(new BorderLayout());
        textPanel.add(tfText, texts[5]);
        textPanel.add(buttonsPanel, texts[10]);
        getContentPane().add(textPanel, texts[0]);

        detailsScroll = new JScrollPane();
        getContentPane().add(detailsScroll, texts[6]);
        detailArea = new JTextArea();
        detailArea.setEditable(false);
        if (detailText != null) {
            detailArea.setText(detailText);
        } else {
            detailArea.setText("");
        }
        detailsScroll.setViewportView(detailArea);
        detailsScroll.setVisible(false);

        okButton.addActionListener(e ->
                        setVisible(false)
        );
        detailsButton.addActionListener(e -> {
            if (detailsScroll.isVisible()) {
                detailsScroll.setVisible(false);
                detailsButton.setText(texts[12]);
                setMinimumSize(collapsedSize);
            } else {
                detailsScroll.setVisible(true);
                detailsButton.setText(texts[8]);
                setMinimumSize(expandedSize);
                setMaximumSize(maximumSize);
            }
            setPreferredSize(preferredSize);
            this.revalidate();
            this.repaint();
            pack();
        });
        scrollDetailsToTop();
    }

    /**
     * Scrolls the details TextArea to its top.
     */
    public void scrollDetailsToTop() {
        detailArea.setCaretPosition(0);
    }

    /**
     * Saves the details to a file. The filename contains a time
     * stamp.
     *
     * @param basename the basic part of the filename (timestamp
     *                 will be added).
     */
    public void saveDetailsToFile(String basename) {
        final Path reportDir = AppConfig.getInstance().getConfigPath().getParent();
        final Date date = new Date();
        final SimpleDateFormat dateForm = new SimpleDateFormat(texts[2]);
        final String strDate = dateForm.format(date).replace("", "");

        final String filename = basename + "" + strDate.replace("", "") + ReportExporter.formatG.getExtension();

        try (PrintWriter out = new PrintWriter(
                new FileWriter(reportDir.resolve(filename).toFile(), true))){
            out.println(detailArea.getText());
            out.flush();
        } catch (IOException ex) {
            Log.logger.error(texts[1] + ex.getMessage());
            Log.logger.error(Log.stackTraceToString(ex));
        }
    }

    // ###############################################################
    // STATIC

    /**
     * Shows an example DetailDialog.
     *
     * @param args command line parameters (don't matter).
     */
    public static void main(String[] args) {
        JDialog mainDialog = new DetailDialog(texts[11], texts[9],
                texts[3], null);
        mainDialog.setVisible(true);
    }

    // ###############################################################
    // TEXTS

    private static final String[] texts;
    static {
        final String[] temp1 = new String[13];
        int count = unpack("", '\u0005', 94, temp1, 0);
        unpack("", '\u0004', 3, temp1, count);
        texts = temp1;
    }

    /**
     * Decodes the segments of a packed string into the given array.
     * Every segment after the first is preceded by a char holding its length.
     *
     * @param packed      the packed segments
     * @param firstLength the length of the first segment
     * @param key         the key of this packed string
     * @param target      the array receiving the decoded texts
     * @param index       the first index to fill in the array
     * @return the index after the last decoded text
     */
    private static int unpack(String packed, int firstLength, int key, String[] target, int index) {
        int position = 0;
        int segmentLength = firstLength;
        while (position < packed.length()) {
            target[index++] = decode(packed.substring(position, position + segmentLength), key);
            position += segmentLength;
            if (position >= packed.length()) {
                return index;
            }
            segmentLength = packed.charAt(position);
            position++;
        }
        return index;
    }

    private static String decode(String segment, int key) {
        char[] data = segment.toCharArray();
        int idx = 0;
        do {
            int salt;
            switch (idx % 7) {
                case 0:
                    salt = 98;
                    break;
                case 1:
                    salt = 67;
                    break;
                case 2:
                    salt = 84;
                    break;
                case 3:
                    salt = 86;
                    break;
                case 4:
                    salt = 74;
                    break;
                case 5:
                    salt = 91;
                    break;
                default:
                    salt = 48;
                    break;
            }
            data[idx] = (char) (data[idx] ^ (key ^ salt));
            idx++;
        } while (idx < data.length);
        return new String(data).intern();
    }

    private String category;

    /** The kind of report shown, under which its details are saved. */
    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
