package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ConnectDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    JTextField enterKeyField;
    
    private ConnectMode mode = null;
    private int result = 2;
    private String keyText = "";

    ActionListener cancelListener = (e) -> {
        cancel();
    };
    private JPanel selectionPanel;
    private JTextField queryHostField;
    private LogoPanel headerPanel;
    private JPanel buttonPanel;
    private JPanel mainPanel;
    private JPanel enterKeyPanel;
    private JTextField queryPortField;
    private JPanel queryServerPanel;
    private JComboBox<ConnectMode> modeComboBox;
    JButton okButton;

    public int getResult() {
        return result;
    }

    public String getKeyText() {
        return keyText;
    }

    public ConnectDialog(Window parent) {
        super(parent, ModalityType.APPLICATION_MODAL);
        setup(parent);
        buildMainPanel();
        updateVisibility();
    }

    private void setup(Window parent) {
        setResizable(false);
        KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        this.getRootPane().registerKeyboardAction(cancelListener, escapeStroke,
                JComponent.WHEN_IN_FOCUSED_WINDOW);

        BufferedImage iconImage = IconLoader.getImage(strings[41]);
        if (iconImage != null) this.setIconImage(iconImage);

        addWindowListener(new CloseListener(this));

        setTitle(Messages.get(strings[21], new Object[0]));
        setSize(509, 339);
        getContentPane().setLayout(new MigLayout("", strings[3], strings[54]));
        headerPanel = new LogoPanel();
        getContentPane().add(headerPanel, strings[30]);

        setLocationRelativeTo(parent);

        this.pack();
    }
    
    private void buildMainPanel() {
        
        mainPanel = new JPanel();
        mainPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        getContentPane().add(mainPanel, strings[55]);
        
        mainPanel.setLayout(new MigLayout("", strings[43], strings[39]));
        
        buildModeRow();
        buildButtonPanel();
        getContentPane().add(buttonPanel, strings[22]);
        
        getRootPane().setDefaultButton(okButton);
        
    }
    
    private void buildModeRow() {
        
        selectionPanel = new JPanel();
        mainPanel.add(selectionPanel, strings[53]);
        
        selectionPanel.setLayout(new MigLayout(strings[40], strings[28], strings[8]));
        
        JLabel label = new JLabel(Messages.get(strings[9], new Object[0]));
        selectionPanel.add(label, strings[33]);
        
        modeComboBox = new JComboBox<>();
        modeComboBox.addActionListener((e) -> {
            mode = (ConnectMode)modeComboBox.getSelectedItem();
            updateVisibility();
        });
        modeComboBox.setModel(new DefaultComboBoxModel<>(ConnectMode.values()) );
        selectionPanel.add(modeComboBox, strings[42]);
        
        buildEnterKeyPanel();
        mainPanel.add(enterKeyPanel, strings[56]);
        
        buildQueryServerPanel();
        mainPanel.add(queryServerPanel, strings[36]);
    }
    
    private void buildEnterKeyPanel() {
        
        enterKeyPanel = new JPanel();
        enterKeyPanel.setLayout(new MigLayout("", strings[48], strings[18]));
        
        JLabel enterKeyLabel = new JLabel(Messages.get(strings[35], new Object[0]));
        enterKeyPanel.add(enterKeyLabel, strings[4]);
        
        enterKeyField = new JTextField();
        enterKeyField.addFocusListener(new FieldFocusListener(this));
        enterKeyField.getDocument().addDocumentListener(new InputChangeListener(this));
        enterKeyField.setHorizontalAlignment(SwingConstants.CENTER);
        enterKeyField.setText(strings[29]);
        enterKeyField.setFont(new Font(strings[49], Font.PLAIN, 11));
        
        enterKeyPanel.add(enterKeyField, strings[25]);
        enterKeyField.setColumns(10);
    }
    
    private void buildQueryServerPanel() {
        
        queryServerPanel = new JPanel();
        queryServerPanel.setLayout(new MigLayout("", strings[11], strings[12]));
        
        JLabel lblHost = new JLabel(Messages.get(strings[32], new Object[0]));
        queryServerPanel.add(lblHost, strings[2]);
        
        queryHostField = new JTextField();
        queryServerPanel.add(queryHostField, strings[50]);
        queryHostField.setColumns(10);
        
        
        JLabel lblPort = new JLabel(strings[17]);
        queryServerPanel.add(lblPort, strings[19]);
        
        queryPortField = new JTextField();
        queryPortField.setHorizontalAlignment(SwingConstants.CENTER);
        queryPortField.setText(strings[37]);
        queryPortField.setColumns(10);
        queryServerPanel.add(queryPortField, strings[51]);
        
        
        
        JLabel lblServers = new JLabel(Messages.get(strings[46], new Object[0]));
        queryServerPanel.add(lblServers, strings[31]);
        
        JLabel lblServerAddr = new JLabel(Messages.get(strings[58], new Object[0]));
        queryServerPanel.add(lblServerAddr, strings[14]);
        
        JComboBox comboBox = new JComboBox();
        queryServerPanel.add(comboBox, strings[0]);
        
        JLabel lblKeys = new JLabel(Messages.get(strings[1], new Object[0]));
        queryServerPanel.add(lblKeys, strings[10]);
        
        JComboBox comboBox_1 = new JComboBox();
        queryServerPanel.add(comboBox_1, strings[5]);
    }

    private void buildButtonPanel() {
        
        buttonPanel = new JPanel();
        buttonPanel.setBorder(null);
        buttonPanel.setLayout(new MigLayout(strings[16], strings[47], strings[34]));
        
        JPanel BUTTONS_panel = new JPanel();
        buttonPanel.add(BUTTONS_panel, strings[26]);
        BUTTONS_panel.setLayout(new MigLayout(strings[40], strings[15], strings[24]));
        
        String libPrefix = strings[38];
        
        JButton cancelButton = new JButton(Messages.get(strings[52], new Object[0]));
        cancelButton.setActionCommand(strings[13]);
        cancelButton.setIcon(IconLoader.getIcon(libPrefix, strings[7], 16));
        cancelButton.addActionListener((e) -> {
            cancel();
        });
        
        BUTTONS_panel.add(cancelButton, strings[57]);
        
        okButton = new JButton(Messages.get(strings[20], new Object[0]));
        okButton.setFont(new Font(strings[6], Font.BOLD, 11));
        okButton.setActionCommand(strings[23]);
        okButton.setIcon(IconLoader.getIcon(libPrefix, strings[45], 16));
        okButton.addActionListener((e) -> {
            confirm();
        });
        
        BUTTONS_panel.add(okButton, strings[44]);
    }
    
    private void updateVisibility() {
        
        LicenseChecker.getEntries();
        
        enterKeyPanel.setVisible(false);
        queryServerPanel.setVisible(false);
        
        selectionPanel.setVisible(true);
        
        if (mode == null) mode = (ConnectMode)modeComboBox.getSelectedItem();
        
        okButton.setEnabled(false);
        
        enterKeyPanel.setVisible(mode == ConnectMode.ENTER_KEY);
        queryServerPanel.setVisible(mode == ConnectMode.QUERY_SERVER);
        
        if (mode == ConnectMode.QUERY_SERVER) {
            for (Component c : queryServerPanel.getComponents())
                c.setEnabled(false);
        }
        
        pack();
    }
    
    private void confirm() {
        result = 0;
        setVisible(false);
        
        if (mode == ConnectMode.ENTER_KEY) {
            keyText = enterKeyField.getText();
        }
    }
    
    final void cancel() {
        result = 2;
        setVisible(false);
    }
    
    static private final String[] strings;
    static private final String decodedTag;
    // Decodes the obfuscated string table in two passes.
    static {
        String[] localStrings = new String[59];
        int localStringsIdx = 0;
        String s = "";
        int n = s.length();
        int chunkLength = 14;
        int pos = -1;
        int key = 127;
        boolean secondPass = false;
        while (pos + 1 < n) {
            pos++;
            char[] c = s.substring(pos, pos + chunkLength).toCharArray();
            int i = 0;
            do {
                int mask;
                switch (i % 7) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 70;
                    break;
                case 2:
                    mask = 88;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 110;
                    break;
                case 5:
                    mask = 30;
                    break;
                default:
                    mask = 12;
                    break;
                }
                c[i] ^= key ^ mask;
                i++;
            } while (i < c.length);
            localStrings[localStringsIdx++] = new String(c).intern();
            pos += chunkLength;
            if (pos < n) {
                chunkLength = s.charAt(pos);
                continue;
            }
            if (secondPass) {
                break;
            }
            s = "";
            n = s.length();
            chunkLength = 13;
            pos = -1;
            key = 92;
            secondPass = true;
        }
        strings = localStrings;
        decodedTag = localStrings[27];
    }
}
