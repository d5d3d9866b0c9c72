/*
 * Builds a Swing frame from up to three stacked MigLayout panels, choosing which ones to build
 * from a bit mask passed to the constructor. A caller constructs the frame, then calls
 * buildContent, which installs the content pane and builds the top, middle and bottom panels in
 * that order for each set bit. The bottom panel carries OK and Cancel buttons that call the onOk
 * and onCancel hooks and then hide the frame, plus one extra button from ButtonFactory. Layout
 * constraints and button texts are read by index from a static table decoded once when the class
 * loads, and a static state code is shared by all instances.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class BaseDialogFrame extends JFrame implements KeyHandler, MouseListener {

    /**
     * Shared by every instance and read back through stateCode, which maps it to 88 when it is 0
     * and to 0 otherwise.
     */
    private static int state = 0;

    protected JPanel contentPanel;

    protected Context2 layoutSupport = null;
    protected JPanel topPanel = new JPanel();
    protected JPanel middlePanel = new JPanel();
    protected JPanel bottomPanel = new JPanel();

    /**
     * Distinct bits, so they combine with OR; for example 1 | 4 = 5 builds the top and bottom
     * panels and skips the middle one.
     */
    public static final byte FLAG_TOP = 1;
    public static final byte FLAG_MIDDLE = 2;
    public static final byte FLAG_BOTTOM = 4;

    protected byte flags = 0;
    protected JButton okButton;
    protected JButton cancelButton;

    /**
     * Text table decoded once in the static block; its indices are fixed positions that the layout
     * and button code below depend on.
     */
    private static final String[] STRINGS;

    static {
        // the texts are stored encoded in two blocks of length-prefixed chunks
        String[] decoded = new String[23];
        int count = 0;
        String data = "";
        int chunkLength = 31;
        int key = 97;
        boolean lastBlock = false;
        int position = 0;
        // Each pass decodes one chunk; the character just after a chunk gives the next chunk's
        // length, so substring needs position plus chunkLength to stay within data.
        while (position < data.length()) {
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 118;
                        break;
                    case 1:
                        mask = 66;
                        break;
                    case 2:
                        mask = 27;
                        break;
                    case 3:
                        mask = 102;
                        break;
                    case 4:
                        mask = 24;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 115;
                        break;
                }
                // Each char is XORed with the block key and a mask picked by the index modulo 7,
                // so applying the same step again restores it.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // A length char follows, so it is consumed before the next chunk starts; otherwise the
            // code moves to the second block once, with its own key and first length, and stops
            // after that block ends.
            if (position < data.length()) {
                chunkLength = data.charAt(position);
                position++;
            } else if (!lastBlock) {
                data = "";
                chunkLength = 7;
                key = 47;
                lastBlock = true;
                position = 0;
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    /**
     * Runs AppStarter on the Swing event thread, where components must be created.
     */
    public static void main(String[] args) {
        EventQueue.invokeLater(new AppStarter());
    }

    public Context2 getLayoutSupport() {
        return layoutSupport;
    }

    public JPanel getTopPanel() {
        return topPanel;
    }

    public JPanel getMiddlePanel() {
        return middlePanel;
    }

    public JPanel getBottomPanel() {
        return bottomPanel;
    }

    protected boolean hasFlag(byte flag) {
        boolean ret = false;
        if ((flags & flag) != 0) {
            ret = true;
        }
        return ret;
    }

    /**
     * The preferred size is what pack uses, so after pack the frame becomes 700 by 700 and the 450
     * by 300 from setBounds no longer applies.
     */
    public BaseDialogFrame(String title, byte flags) {
        setTitle(title);
        setBounds(100, 100, 450, 300);
        setPreferredSize(new Dimension(700, 700));
        this.flags = flags;
        installWindowFocusListener();
    }

    /**
     * Must run before any build method, because they all add to contentPanel, which is created
     * only here.
     */
    public void buildContent() {
        final String[] strings = STRINGS;
        contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);
        contentPanel.setLayout(new MigLayout("", strings[14], strings[19]));
        if (hasFlag(FLAG_TOP)) {
            buildTopPanel();
        }
        if (hasFlag(FLAG_MIDDLE)) {
            buildMiddlePanel();
        }
        if (hasFlag(FLAG_BOTTOM)) {
            buildBottomPanel();
        }
    }

    /**
     * Adds the panel before calling the hook, so an override of onTopPanelBuilt can fill a panel
     * that is already attached.
     */
    protected void buildTopPanel() {
        final String[] strings = STRINGS;
        topPanel.setLayout(new MigLayout("", strings[16], strings[1]));
        contentPanel.add(topPanel, strings[7]);
        onTopPanelBuilt();
    }

    protected void onTopPanelBuilt() {
    }

    protected void buildMiddlePanel() {
        final String[] strings = STRINGS;
        middlePanel.setLayout(new MigLayout("", strings[16], strings[17]));
        contentPanel.add(middlePanel, strings[22]);
        onMiddlePanelBuilt();
    }

    protected void onMiddlePanelBuilt() {
    }

    /**
     * The OK and Cancel buttons are added before the extra button, so the extra button comes last
     * in the panel.
     */
    protected void buildBottomPanel() {
        final String[] strings = STRINGS;
        bottomPanel.setLayout(new MigLayout("", strings[3], strings[11]));
        contentPanel.add(bottomPanel, strings[9]);
        buildBottomButtons();
        addExtraButton();
    }

    protected void buildBottomButtons() {
        createOkButton();
        createCancelButton();
    }

    private void createOkButton() {
        final String[] strings= STRINGS;
        okButton = new JButton(strings[12]);
        // The hook runs first, and the frame is then only hidden, not disposed, so it can be shown
        // again.
        okButton.addActionListener(e -> {
            onOk();
            setVisible(false);
        });
        bottomPanel.add(okButton, strings[6]);
    }

    protected void onOk() {
    }

    /**
     * Unlike the OK button this method is protected, so a subclass can replace or drop the Cancel
     * button.
     */
    protected void createCancelButton() {
        final String[] strings = STRINGS;
        cancelButton = new JButton(strings[5]);
        cancelButton.addActionListener(e -> {
            onCancel();
            setVisible(false);
        });
        bottomPanel.add(cancelButton, strings[20]);
    }

    protected void onCancel() {

    }

    private void addExtraButton() {
        JButton expandButton = null;
        String action = "", uri = "";
        int size = 32;
        String [] strings = STRINGS;
        // The first four button texts share one table entry, and the last two slots are null.
        String[] texts = {strings[13], strings[13], strings[13], strings[13], strings[15], null, null};
        Messages messages = new Messages(null, buildLabelText());
        expandButton = ButtonFactory.createButton(null, texts[0], texts[1], texts[2], texts[3], texts[4], texts[5],
                new ActionHandler(this, uri), messages, size);
        // Starts unselected.
        expandButton.setSelected(false);
        bottomPanel.add(expandButton, strings[0]);
    }

    /**
     * Joins table entries as 10, 4, then 2, 8 and 18 when entry 8 is not null, and ends with entry
     * 21.
     */
    public String buildLabelText() {
        final String[] strings = STRINGS;
        String text = strings[8];
        String ext = strings[10];
        String plus = ext + strings[4];
        if (text != null) {
            plus += strings[2] + text + strings[18];
        }
        String newline = strings[21];
        String label = plus + newline;
        return label;
    }

    private void installWindowFocusListener() {
        // Registered once from the constructor, so every frame has exactly one such listener.
        this.addWindowFocusListener(new WindowFocusHandler2(this));
    }

    @Override
    public boolean isKeyAccepted(KeyEvent jpe) {
        boolean ret = false;
        switch (jpe.getKeyCode()) {
            case KeyEvent.VK_CONTROL: {
                ret = true;
            }
            break;
            default:
                ret = true;
        }
        return ret;
    }

    /**
     * The mouse callbacks are empty; they only satisfy the MouseListener interface.
     */
    @Override
    public void mouseClicked(MouseEvent arg0) {
    }

    @Override
    public void mouseEntered(MouseEvent arg0) {
    }

    @Override
    public void mouseExited(MouseEvent arg0) {
    }

    @Override
    public void mousePressed(MouseEvent arg0) {
    }

    @Override
    public void mouseReleased(MouseEvent arg0) {
    }

    public static void setStateCode(int i) {
        state = i;
    }

    public static int getStateCode() {
        return state;
    }

    /**
     * Returns 88 only while the state code is 0; for example, after setStateCode(3) it returns 0.
     */
    public static int stateCode() {
        int result = 88;
        if (getStateCode() != 0) {
            result = 0;
        }
        return result;
    }

    /** Starts this frame's main: a frame with all three panels, shown. */
    static class AppStarter implements Runnable {
        @Override
        public void run() {
            // A null title, and all three flag bits set (1 | 2 | 4 = 7), so every panel is built.
            BaseDialogFrame frame = new BaseDialogFrame(null, (byte) (FLAG_TOP | FLAG_MIDDLE | FLAG_BOTTOM));
            frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            frame.buildContent();
            // Packing has to follow buildContent so that the size is computed with the panels in
            // place.
            frame.pack();
            frame.setVisible(true);
        }
    }
}
