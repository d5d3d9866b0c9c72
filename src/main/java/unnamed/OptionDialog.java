package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.stream.Stream;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public abstract class OptionDialog extends JDialog
        implements ActionListener, PropertyChangeListener, KeyHandler, CheckFactory {

    protected JOptionPane optionPane;

    protected boolean accepted = false;

    @Override
    public String getDialogName() {
        return strings[1];
    }

    public JOptionPane getOptionPane() {
        return optionPane;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public abstract boolean isReady();

    // ###############################################################
    // TEXTS

    private static final String[] strings;
    static {
        final String[] temp1 = new String[6];
        int count = unpack("", '\u0005', 25, temp1, 0);
        unpack("", '\u000b', 49, temp1, count);
        strings = temp1;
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
                    salt = 120;
                    break;
                case 1:
                    salt = 105;
                    break;
                case 2:
                    salt = 11;
                    break;
                case 3:
                    salt = 80;
                    break;
                case 4:
                    salt = 18;
                    break;
                case 5:
                    salt = 87;
                    break;
                default:
                    salt = 62;
                    break;
            }
            data[idx] = (char) (data[idx] ^ (key ^ salt));
            idx++;
        } while (idx < data.length);
        return new String(data).intern();
    }

    // ###############################################################
    // JOPTIONPANE STATIC

    protected static final String acceptKey;
    protected static final Messages[] options;

    static {
        acceptKey = strings[3];
        options = new Messages[]{
                new Messages(strings[5]),
                new Messages(strings[4])
        };
    }

    // ###############################################################
    // PUBLIC

    public OptionDialog(JFrame parent, Messages title) {
        super(parent, true);
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setResizable(false);

        setTitle(title.toString());
    }

    public void initContent(Component content) {
        JPanel panel = new JPanel();
        fillPanel(content, panel);

        BufferedImage bi = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);

        optionPane = new JOptionPane(panel, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION, new ImageIcon(bi), options, options[0]);
        setContentPane(optionPane);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new DialogWindowListener(this));
        addComponentListener(new DialogComponentListener(this));
        optionPane.addPropertyChangeListener(this);
        if (getOwner() != null) setLocationRelativeTo(getOwner());
    }

    // this is where the dialog gets its content
    protected abstract void fillPanel(Component content, JPanel panel);

    // Do nothing, but subclasses can override.
    @Override
    public void actionPerformed(ActionEvent e) {
        // do nothing
    }

    @Override
    public void propertyChange(PropertyChangeEvent e) {
        String prop = e.getPropertyName();
        if (!isVisible()) return;
        if (e.getSource() != optionPane) return;

        if (strings[0].equals(prop) || strings[2].equals(prop)) {
            Object value = optionPane.getValue();
            if (value instanceof Messages) {
                Messages option = (Messages) value;
                if (strings[3].equals(option.getKey())) {
                    accepted = true;
                }
            }
            Context2.getInstance().unregister(this);
            setVisible(false);
        }
    }

    // ###############################################################
    // KEY HANDLING

    // Filter to let key event get through only if this
    // dialog is visible.
    @Override
    public boolean isKeyAccepted(KeyEvent key) {
        return isVisible();
    }

    @Override
    public void setVisible(boolean visible) {
        if (visible) {
            Context2.getInstance().register(this);
        } else {
            Context2.getInstance().unregister(this);
        }
        super.setVisible(visible);
    }

    // Delivers no items.
    @Override
    public Stream<Check> streamItems() { return Stream.of(); }

    @Override
    public AccessState resultFor(Check which, Object input) {
        return AccessState.UNKNOWN;
    }

}
