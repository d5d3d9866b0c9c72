/*
 * Shows a modal license dialog whose labels, layout constraints and icon names all come from a
 * string table built once in the static block at the end of the class. refresh() reads the
 * LicenseChecker and pushes its state into read-only fields. Through updateStatus,
 * updateActivationStatus and applyActionState it also decides each action button's label,
 * visibility and action command. Button handlers read those action commands back to pick what to
 * run, start background tasks or sub-dialogs, and call refresh() again afterwards. Closing hides
 * the dialog; disposing it ends the process unless the license is valid.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class ActivationDialog extends JDialog {

    private static final long serialVersionUID = 1L;
    /**
     * File types the chooser and the drop handler accept; filled from three table entries in the
     * static block, after the table exists.
     */
    private static List<FileFilter3> activated;
    
    /**
     * Instance initializers run only after class initialization, so stringTable is already filled
     * when this line executes.
     */
    private Icon icon = IconLoader.getIcon(stringTable[82], stringTable[36], 24);

    /**
     * Supplies the LicenseChecker in the constructor and the product name in submitLicense.
     */
    AppRegistry host;
    /**
     * Every refresh, button rule and file load asks this checker; it is fetched once, in the
     * constructor.
     */
    LicenseChecker license;

    private JTextField keyField;
    private JTextField nameField;
    private JTextField mailField;
    private JTextField companyField;
    private JTextField unlimitedDurationField;
    JButton editButton;
    JButton fileButton;
    JLabel messageLabel;
    private JLabel productLabel;
    private JTextField hardwareIdField;
    private JTextField serialField;
    private JTextField statusField;
    private JButton activateButton;
    private JButton loadFileButton;
    private JButton closeButton;
    private JPanel licensePanel;
    private JPanel buttonPanel;
    private JPanel statusPanel;
    private JPanel userPanel;

    /**
     * Escape goes through close(), which hides the dialog instead of disposing it, so the
     * license-validity exit in dispose() is not reached this way.
     */
    ActionListener escapeAction = event -> close();
    /**
     * Static, so it is shared by all dialogs and stays set after this one closes; only onActivate
     * sets it to true.
     */
    static boolean activated2;

    /**
     * The constructor does not call refresh(), so the fields stay empty until that method runs.
     */
    public ActivationDialog(Window parent, AppRegistry host2) {
        super(parent, Dialog.ModalityType.APPLICATION_MODAL);
        host = host2;
        // Must be read before the final isInitialized check; buildLayout does not touch the
        // license.
        license = host.getLicenseChecker();

        BufferedImage logo = IconLoader.loadImage(stringTable[70]);
        if (logo != null) {
            this.setIconImage(logo);
        }

        setResizable(false);
        addComponentListener(new ResizeListener(this));
        addWindowListener(new WindowHandler(this));
        buildLayout();
        // Only the key code is compared, so Shift or Ctrl with Escape does not trigger the action.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0); // 0 = no modifiers
        // Registering on the root pane with WHEN_IN_FOCUSED_WINDOW makes Escape work whichever
        // child has focus.
        this.getRootPane().registerKeyboardAction(escapeAction, escape, JComponent.WHEN_IN_FOCUSED_WINDOW);

        // An uninitialized checker skips sizing and placement and goes straight to close(), which
        // notifies the controller and hides the window.
        if (license.isInitialized()) {
            pack();
            setLocationRelativeTo(parent);
        } else {
            this.close();
        }
    }

    /**
     * Falls back to a fixed default constant when there is no license manager or the manager
     * reports no product, so callers never receive null.
     */
    private LicenseProduct getProduct() {
        LicenseManager2 license2 = this.license.getLicenseManager();
        return (license2 == null || license2.getProduct() == null) ? LicenseProduct.MYSURVEYAPPLICATION : license2.getProduct();
    }

    public void showCentered(JFrame owner) {
        this.setLocationRelativeTo(owner);
        this.setVisible(true);
    }

    /**
     * DISPOSE_ON_CLOSE routes the window's close box here, so closing the frame while the license
     * is invalid terminates the JVM with status -1.
     */
    @Override
    public void dispose() {
        if (!license.isValid()) {
            System.exit(-1);
        }
        super.dispose();
    }

    /**
     * Makes both detail panels visible, then fills them from the checker; the two branches differ
     * mainly in button state and close-button style.
     */
    final void refresh() {
        this.statusPanel.setVisible(true);
        this.userPanel.setVisible(true);

        // Set before the branch so the hardware id is shown even when no license is present.
        hardwareIdField.setText(license.getHardwareId());

        // No license: action buttons are disabled and the close button takes its reject style.
        // updateStatus still runs, so the status text and user fields end up holding whatever the
        // checker reports.
        if (!license.hasLicense()) {
            productLabel.setText(stringTable[58]);
            setButtonsEnabled(false);
            statusField.setText(Messages2
                    .translate(stringTable[79]));
            statusField.setForeground(Color.red);

            nameField.setText("");
            mailField.setText("");
            companyField.setText("");

            updateCloseButton(false);
            updateStatus();
            // getPreferredHeight reads current component bounds, so it reflects the layout from
            // the previous pack, not the text just set.
            setSize(getWidth(), getPreferredHeight());
            pack();

            return;
        }

        // setButtonsEnabled(true) runs before updateStatus; applyActionState inside updateStatus
        // then overrides visibility and enablement for the current state.
        setButtonsEnabled(true);
        updateCloseButton(true);

        productLabel.setText(license.getProductDisplayName());
        hardwareIdField.setText(license.getHardwareId());
        keyField.setText(license.getLicenseKey());
        keyField.setToolTipText(license.getLicenseKey());
        updateStatus();

        setSize(getWidth(), getPreferredHeight());
        pack();
    }

    /**
     * Height = 50 + bottom edge of the user panel (or of the license panel while the user panel is
     * hidden) + button panel height. For example, a user panel ending at y=420 and a 40-pixel
     * button panel give 50 + 420 + 40 = 510.
     */
    private int getPreferredHeight() {
        int margin = 50;
        int height = margin + (int) licensePanel.getBounds().getMaxY();
        if (userPanel.isVisible()) {
            height = margin + (int) userPanel.getBounds().getMaxY();
        }
        height += buttonPanel.getHeight();
        return height;
    }

    /**
     * Starts from the checker's status text and, for an invalid license, replaces it with the
     * error message. It then decides the buttons, adds an optional note, applies the expiry check
     * and reloads serial and user details.
     */
    private void updateStatus() {
        statusField.setText(license.getStatusText());
        // Invalid license: the reason is logged and all three action buttons are hidden, so only
        // the bottom buttons remain.
        if (!license.isValid()) {
            String reason = license.getErrorMessage();
            statusField.setText(reason);
            Log.logger.error(new StringBuilder(stringTable[17]).append(reason).toString());
            statusField.setForeground(Color.red);
            applyActionState(ActivationState.NONE);
            updateCloseButton(false);
        } else {
            updateActivationStatus();
        }
        // The note is appended after a space to whichever status text the branches above left.
        if (license.hasStatusNote()) {
            statusField.setText(statusField.getText() + " " + Messages2.translate(stringTable[90]));
        }

        // Runs after the activation branch, so an expired license turns the close button to its
        // reject style even when updateActivationStatus chose accept.
        updateExpiry();

        serialField.setText(license.getSerial());
        nameField.setText(license.getUserValue(UserField.USER_NAME));
        mailField.setText(license.getUserValue(UserField.USER_MAIL));
        companyField.setText(license.getUserValue(UserField.USER_COMPANY));
    }

    /**
     * Duration text comes from the checker: red and close-button reject when expired, blue
     * otherwise.
     */
    private void updateExpiry() {
        unlimitedDurationField.setText(license.getDurationText());
        if (license.isExpired()) {
            unlimitedDurationField.setForeground(Color.RED);
            updateCloseButton(false);
        } else {
            unlimitedDurationField.setForeground(Color.BLUE);
        }
    }

    /**
     * Three exclusive cases in priority order: activated, node-locked, and neither. In CRYPTLEX
     * mode the status text set by updateStatus is left in place and only colours and buttons
     * change.
     */
    private void updateActivationStatus() {
        // Activated: green status, the action buttons switch to their deactivate and export roles,
        // and closing counts as accepted.
        if (license.isLicenseActivated()) {
            if (license.getProtectionMode() != ProtectionMode.CRYPTLEX) {
                statusField.setText(Messages2
                        .translate(stringTable[89]));
            }
            statusField.setForeground(new Color(0, 130, 0));
            updateCloseButton(true);
            applyActionState(ActivationState.DEACTIVATE_LICENSE);
            closeButton.setEnabled(true);
        } else if (license.isNodeLocked()) {
            if (license.getProtectionMode() != ProtectionMode.CRYPTLEX) {
                statusField.setText(Messages2
                        .translate(stringTable[102]));
            }
            statusField.setForeground(new Color(0, 130, 0));
            unlimitedDurationField.setText(Messages2
                    .translate(stringTable[104]));
            statusField.setForeground(Color.blue);
            unlimitedDurationField.setForeground(Color.blue);
            // NONE reaches the default branch of applyActionState, which hides and disables all
            // three buttons.
            applyActionState(ActivationState.NONE);
            updateCloseButton(true);
            closeButton.setEnabled(true);
        } else {
            // Neither activated nor node-locked: the activate actions are offered and closing is
            // treated as rejection.
            if (license.getProtectionMode() != ProtectionMode.CRYPTLEX) {
                statusField.setText(Messages2
                        .translate(stringTable[92]));
            }
            // The cast selects the Date overload of formatRemaining; it is called with null.
            unlimitedDurationField.setText(Messages2.translate(stringTable[33]) + license.formatRemaining((Date) null));
            statusField.setForeground(Color.blue);
            unlimitedDurationField.setForeground(Color.blue);
            applyActionState(ActivationState.ACTIVATE_LICENSE);
            updateCloseButton(false);
        }
    }

    /**
     * Sets each button's label, visibility, enablement and action command. onPrimaryAction and
     * submitLicense read those commands back later, so the command must match the state shown.
     */
    private void applyActionState(ActivationState action) {
        switch (action) {
            case ACTIVATE_LICENSE:
                // Online licenses use the raw table entry as the label; offline ones go through
                // Messages2.translate.
                activateButton.setText(this.license.isOnlineLicense() ? stringTable[78]
                        : Messages2
                                .translate(stringTable[2]));
                activateButton.setActionCommand(action.name());
                activateButton.setVisible(true);
                activateButton.setEnabled(true);
                editButton.setEnabled(this.license.canEditKey());
                editButton.setVisible(true);
                editButton.setActionCommand(action.name());
                editButton.setText(Messages2
                        .translate(stringTable[77]));
                loadFileButton.setText(Messages2
                        .translate(stringTable[99]));
                loadFileButton.setEnabled(this.license.canEditKey());
                loadFileButton.setVisible(true);
                break;
            case DEACTIVATE_LICENSE:
                activateButton.setActionCommand(action.name());
                activateButton.setText(Messages2
                        .translate(stringTable[49]));
                // This second setText replaces the label set just above, so the visible text
                // depends only on whether the license is online.
                activateButton.setText(
                        this.license.isOnlineLicense() ? stringTable[113]
                                : Messages2
                                        .translate(stringTable[111]));
                activateButton.setEnabled(true);
                activateButton.setVisible(true);
                editButton.setActionCommand(action.name());
                editButton.setText(Messages2
                        .translate(stringTable[81]));
                editButton.setEnabled(this.license.canEditActivatedKey());
                editButton.setVisible(true);
                loadFileButton.setActionCommand(action.name());
                loadFileButton.setText(Messages2.translate(stringTable[94]));
                loadFileButton.setEnabled(this.license.canExportLicense());
                loadFileButton.setVisible(true);
                break;
            // Any other state, NONE included, hides and disables all three buttons and sets each
            // command to NONE.
            default:
                activateButton.setActionCommand(ActivationState.NONE.name());
                activateButton.setVisible(false);
                activateButton.setEnabled(false);
                editButton.setActionCommand(ActivationState.NONE.name());
                editButton.setVisible(false);
                editButton.setEnabled(false);
                loadFileButton.setActionCommand(ActivationState.NONE.name());
                loadFileButton.setVisible(false);
                loadFileButton.setEnabled(false);
                break;
        }
    }

    /**
     * Called from fileButton. A license that needs a bundle goes through the bundle dialog;
     * otherwise a key is requested. Only a true result sets the static activation flag and
     * redraws.
     */
    private void onActivate(ActionEvent e) {
        boolean activated;
        if (license.requiresBundle()) {
            activated = activateFromFile();
        } else {
            activated = activateWithKey();
        }
        if (activated) {
            ActivationDialog.activated2 = true;
            refresh();
        }
    }

    /**
     * The bundle choice is read as soon as setVisible returns; any result other than OK_OPTION
     * leaves the mode unchanged and returns false.
     */
    private boolean activateFromFile() {
        Bundle bundle = license.getBundle();
        ReportDialog dialog = new ReportDialog(this, bundle);
        dialog.setVisible(true);
        if (dialog.getResult() != JOptionPane.OK_OPTION) {
            return false;
        }
        // Only a confirmed dialog changes the checker's mode.
        license.setMode(dialog.getMode());
        return true;
    }

    /**
     * Any OK result returns true, including a null key and a failed activation after its error
     * box. So onActivate sets the flag and refreshes in all three cases.
     */
    private boolean activateWithKey() {
        ConnectDialog connect = new ConnectDialog(this);
        connect.setVisible(true);
        if (connect.getResult() != JOptionPane.OK_OPTION) {
            return false;
        }
        String key = connect.getKeyText();
        // A null key skips activation without a message; a rejected key shows the checker's error
        // message.
        if (key != null && !license.activateKey(key)) {
            JOptionPane.showMessageDialog(this, new StringBuilder(stringTable[115]).append(license.getErrorMessage())
                    .toString(),
                    stringTable[45], JOptionPane.ERROR_MESSAGE);
        }
        return true;
    }

    /**
     * The close button is set to reject before anything runs; the next refresh restores it
     * according to the new state.
     */
    private void onPrimaryAction(ActionEvent e) {
        updateCloseButton(false);
        // The action command, set by applyActionState, chooses the operation; NONE or any other
        // value does nothing.
        ActivationState action = ActivationState.fromCommand(activateButton.getActionCommand());
        switch (action) {
            case ACTIVATE_LICENSE:
                startActivation(e);
                break;
            case DEACTIVATE_LICENSE:
                startDeactivation(e);
                break;
            default:
                // NOP
                break;
        }
    }

    /**
     * Buttons are disabled before and again after the task starts; nothing in this method enables
     * them again.
     */
    private void startActivation(ActionEvent e) {
        setButtonsEnabled(false);
        fileButton.setEnabled(false);
        new ActivateTask(this).execute();
        messageLabel.setText(Messages2.translate(stringTable[15]));
        setButtonsEnabled(false);
        fileButton.setEnabled(false);
    }

    /**
     * Even when enabled is true, the edit and load buttons stay disabled unless the checker allows
     * key editing or license export respectively.
     */
    private void setButtonsEnabled(boolean enabled) {
        activateButton.setEnabled(enabled);
        editButton.setEnabled(enabled && license.canEditKey());
        loadFileButton.setEnabled(enabled && license.canExportLicense());
    }

    /**
     * Starts the deactivation task, shows the progress message and locks the action buttons and
     * fileButton.
     */
    private void startDeactivation(ActionEvent e) {
        new DeactivateTask(this).execute();
        messageLabel.setText(Messages2.translate(stringTable[55]));
        setButtonsEnabled(false);
        fileButton.setEnabled(false);
    }

    /**
     * true gives the accept text and icon variant, false the reject variant; both variants use the
     * icon set named by entry 59.
     */
    private void updateCloseButton(boolean accept) {
        String icon = stringTable[59];
        if (accept) {
            closeButton.setText(Messages2.translate(stringTable[117]));
            closeButton.setIcon(IconLoader.getIcon(icon, stringTable[3], 24));
        } else {
            closeButton.setText(Messages2.translate(stringTable[54]));
            closeButton.setIcon(IconLoader.getIcon(icon, stringTable[34], 24));
        }
    }

    /**
     * Notifies the controller if one is registered and runs the undefined-bundle handling before
     * hiding. Because it hides rather than disposes, dispose()'s exit check is not triggered here.
     */
    final void close() {
        if (Context2.getController() != null) {
            Context2.getController().licenseDialogClosed();
        }
        if (this.license.getBundle() == Bundle.UNDEFINED) {
            LicenseDialogs.handleUndefinedBundle(this);
        }
        setVisible(false);
    }

    @SuppressWarnings("unused")
	private void confirmRestart() {
        // Does nothing until a successful activation has set the static flag.
        if (!isActivated()) {
            return;
        }
        boolean openNow = true;
        if (openNow) {
            JOptionPane.showMessageDialog(this, Messages2
                    .translate(stringTable[96]),
                    Messages2.translate(stringTable[114]),
                    JOptionPane.INFORMATION_MESSAGE);
        } else {
            int choice = JOptionPane.showOptionDialog(this, Messages2
                    .translate(stringTable[56]),
                    Messages2.translate(stringTable[57]),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE, null, null, null);
            if (choice != 1) {
                return;
            }
        }
        // The restart runs only when both the application instance and its workspace exist.
        App2 mainApp = App2.getInstance();
        Workspace workspace = mainApp == null ? null : mainApp.getWorkspace();
        if (workspace != null) {
            workspace.restart();
        }
    }

    /**
     * Builds the content pane top to bottom: title banner, a hidden checkbox, license panel, user
     * panel and bottom buttons, in the order added.
     */
    private void buildLayout() {
        // Ties the window's close box to the dispose() override above.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle(Messages2.translate(stringTable[38]));

        getContentPane().setLayout(new MigLayout("", stringTable[88], stringTable[52]));

        JPanel titlePanel = new JPanel();

        titlePanel.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
        titlePanel.setLayout(new MigLayout(stringTable[65], stringTable[44],
                stringTable[23]));
        JLabel title = new JLabel("");
        BufferedImage image = IconLoader.loadImage(stringTable[29]);
        if (image != null) {
            title.setIcon(new ImageIcon(image));
        }
        titlePanel.add(title, stringTable[20]);
        getContentPane().add(titlePanel, stringTable[108]);

        JCheckBox startCheckBox = new JCheckBox(Messages2
                .translate(stringTable[98]));

        getContentPane().add(startCheckBox, stringTable[106]);
        // The checkbox is added to the layout but hidden, and no field keeps a reference to it.
        startCheckBox.setVisible(false);

        buildInfoPanel();
        buildKeyPanel();
        buildBottomPanel();
    }

    /**
     * The status panel is built and nested inside licensePanel before licensePanel is added to the
     * content pane.
     */
    private void buildInfoPanel() {
        licensePanel = new JPanel();

        licensePanel.setBorder(new TitledBorder(
                UIManager.getBorder(stringTable[85]),
                Messages2.translate(stringTable[11]),
                TitledBorder.LEADING, TitledBorder.TOP, null));

        licensePanel.setLayout(new MigLayout("", stringTable[63],
                stringTable[35]));

        JLabel productNameLabel = new JLabel(Messages2.translate(stringTable[75]));
        licensePanel.add(productNameLabel, stringTable[27]);

        productLabel = new JLabel();
        productLabel.setFont(new Font(stringTable[93], Font.BOLD, 14));
        licensePanel.add(productLabel, stringTable[60]);

        JLabel hardwareIdLabel = new JLabel(Messages2
                .translate(stringTable[12]));
        licensePanel.add(hardwareIdLabel, stringTable[47]);

        hardwareIdField = new JTextField();
        // Disabled as well as non-editable, so the hardware id is shown greyed and cannot take
        // focus.
        hardwareIdField.setEnabled(false);
        hardwareIdField.setEditable(false);
        hardwareIdField.setColumns(10);
        licensePanel.add(hardwareIdField, stringTable[25]);

        buildDetailsPanel();
        getContentPane().add(licensePanel, stringTable[32]);
    }

    /**
     * Creates statusPanel first because buildActionButtons adds its buttons to it; calling them in
     * the other order would fail on a null panel.
     */
    private void buildDetailsPanel() {
        statusPanel = new JPanel();

        statusPanel.setLayout(new MigLayout(stringTable[103], stringTable[42], stringTable[50]));

        JLabel statusLabel = new JLabel();
        statusLabel.setText(Messages2
                .translate(stringTable[110]));
        statusPanel.add(statusLabel, stringTable[84]);

        statusField = new JTextField();
        statusField.setEditable(false);
        statusPanel.add(statusField, stringTable[72]);

        JLabel statusLabel2 = new JLabel();
        statusLabel2.setText(Messages2.translate(stringTable[4]));
        statusPanel.add(statusLabel2, stringTable[112]);

        unlimitedDurationField = new JTextField();
        unlimitedDurationField.setEditable(false);
        statusPanel.add(unlimitedDurationField, stringTable[31]);

        JLabel serialLabel = new JLabel();
        serialLabel.setText(
                Messages2
                        .translate(stringTable[66]));
        statusPanel.add(serialLabel, stringTable[109]);

        serialField = new JTextField();
		serialField.setFont(new Font(stringTable[22], Font.PLAIN, 11));
        serialField.setEditable(false);
        statusPanel.add(serialField, stringTable[41]);

        JLabel keyLabel = new JLabel();
        keyLabel.setText(Messages2
                .translate(stringTable[28]));
        statusPanel.add(keyLabel, stringTable[18]);

        keyField = new JTextField();
		keyField.setFont(new Font(stringTable[22], Font.ITALIC, 10));
        keyField.setEditable(false);
        statusPanel.add(keyField, stringTable[9]);

        buildActionButtons();

        JPanel messagePanel = new JPanel();
        messagePanel.setLayout(new MigLayout(stringTable[103], stringTable[67], stringTable[43]));

        messageLabel = new JLabel();
        messageLabel.setForeground(Color.red);
        // A single space instead of empty text keeps the label's height, so the layout does not
        // jump when a message appears.
        messageLabel.setText(" ");
        messagePanel.add(messageLabel, stringTable[19]);
        statusPanel.add(messagePanel, stringTable[51]);

        licensePanel.add(statusPanel, stringTable[48]);
    }

    /**
     * All three buttons start with the ACTIVATE command, so before the first applyActionState the
     * edit button opens its dialog in edit mode.
     */
    private void buildActionButtons() {
        activateButton = new JButton(Messages2.translate(stringTable[39]));
        activateButton.setFont(new Font(stringTable[22], Font.BOLD, 11));
        statusPanel.add(activateButton, stringTable[24]);
        activateButton.addActionListener(e -> onPrimaryAction(e));
        activateButton.setActionCommand(ActivationState.ACTIVATE_LICENSE.name());

        editButton = new JButton(Messages2
                .translate(stringTable[87]));
        editButton.addActionListener(e -> submitLicense());
        editButton.setFont(new Font(stringTable[22], Font.BOLD, 11));
        editButton.setActionCommand(ActivationState.ACTIVATE_LICENSE.name());
        statusPanel.add(editButton, stringTable[91]);

        loadFileButton = new JButton(Messages2
                .translate(stringTable[61]));
        loadFileButton.addActionListener(e -> chooseLicenseFile());
        loadFileButton.setFont(new Font(stringTable[22], Font.BOLD, 11));
        loadFileButton.setActionCommand(ActivationState.ACTIVATE_LICENSE.name());
        // Passes the button and onFilesDropped to ComboBinding, which receives the file-array
        // callback.
        new ComboBinding(loadFileButton, this::onFilesDropped);
        statusPanel.add(loadFileButton, stringTable[80]);
    }

    /**
     * The edit button's command chooses the mode: ACTIVATE means edit, anything else first deletes
     * the stored license file. The support dialog is then chosen by protection mode, and the view
     * is redrawn once that dialog's setVisible call has returned.
     */
    private void submitLicense() {
        String actionText = editButton.getActionCommand();
        boolean editMode = actionText.equals(ActivationState.ACTIVATE_LICENSE.name());
        String productName = host.getProductName();
        String hardwareId = HardwareID.getHardwareIDFromHostName();
        if (!editMode) {
            File licFile = license.getLicenseFile(false);
            // deleteQuietly from Commons IO reports failure by its return value instead of
            // throwing, and that value is ignored here.
            FileUtils.deleteQuietly(licFile);
        }

        // The CRYPTLEX protection mode gets its own dialog subclass; every other mode uses the
        // base SupportDialog.
        SupportDialog contactDialog = license.getProtectionMode() == ProtectionMode.CRYPTLEX
                ? new CryptlexSupportDialog(this, editMode, productName,
                        hardwareId, license)
                : new SupportDialog(this, editMode, productName,
                        hardwareId, license);

        contactDialog.setVisible(true);

        refresh();
    }

    private void chooseLicenseFile() {
        ExtendedFileChooser dialog = new ExtendedFileChooser();
        dialog.setMultiSelectionEnabled(false);

        boolean cancel = false;
        File selectedFile = null;
        dialog.setDialogTitle(Messages2
                .translate(stringTable[53]));
        dialog.setFileSelectionMode(JFileChooser.FILES_ONLY);
        // Without the accept-all filter, only extensions from the activated list can be picked.
        dialog.setAcceptAllFileFilterUsed(false);
        dialog.setDialogType(JFileChooser.OPEN_DIALOG);
        dialog.addChoosableFileFilter(
                new FileNameExtensionFilter(Messages2.translate(stringTable[5]), FileFilter3.extensionsOf(activated)));

        // The chooser reopens while an approved choice has no selected file; a cancel or close
        // ends the loop.
        while (cancel == false && selectedFile == null) {
            if (dialog.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                selectedFile = dialog.getSelectedFile();
            } else {
                cancel = true;
            }
        }
        // After a confirmed choice the file is loaded and the view redrawn. An error box shows the
        // load error when the license is still not activated.
        if (cancel == false) {
            File file = dialog.getSelectedFile();
            license.loadLicenseFile(file);
            refresh();

            if (!license.isLicenseActivated()) {
                JOptionPane.showMessageDialog(this, Messages2.translate(stringTable[73])
                        + license.getLoadError()
                        + stringTable[116],
                        Messages2.translate(stringTable[97]),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
    }

    /**
     * fileButton starts activation through onActivate; closeButton only hides the dialog through
     * close().
     */
    private void buildBottomPanel() {
        buttonPanel = new JPanel();

        buttonPanel.setLayout(new MigLayout(stringTable[103], stringTable[13], stringTable[83]));

        fileButton = new JButton();

        fileButton.setIcon(IconLoader.getIcon(stringTable[59], stringTable[26], 24));
        fileButton.setText(Messages2.translate(stringTable[68]));
        fileButton.addActionListener(e -> onActivate(e));
        buttonPanel.add(fileButton, stringTable[101]);

        closeButton = new JButton(Messages2.translate(stringTable[69]));
        closeButton.addActionListener(e -> close());

        closeButton.setIcon(IconLoader.getIcon(stringTable[59], stringTable[64], 24));
        buttonPanel.add(closeButton, stringTable[46]);
        getContentPane().add(buttonPanel, stringTable[105]);
    }

    /**
     * Name, mail and company are read-only here and are filled from the checker's user values in
     * updateStatus.
     */
    private void buildKeyPanel() {
        userPanel = new JPanel();

        userPanel.setBorder(new TitledBorder(
                UIManager.getBorder(
                        stringTable[14]),
                Messages2.translate(stringTable[16]),
                TitledBorder.LEADING, TitledBorder.TOP, null));
        userPanel.setLayout(new MigLayout("", stringTable[62], stringTable[8]));

        JLabel nameLabel = new JLabel();
        nameLabel.setText(Messages2.translate(stringTable[30]));

        nameField = new JTextField();
        nameField.setEditable(false);

        userPanel.add(nameLabel, stringTable[21]);
        userPanel.add(nameField, stringTable[1]);

        JLabel mailLabel = new JLabel();
        mailLabel.setText(Messages2.translate(stringTable[40]));

        mailField = new JTextField();
        mailField.setEditable(false);

        userPanel.add(mailLabel, stringTable[71]);
        userPanel.add(mailField, stringTable[86]);

        JLabel companyLabel = new JLabel();
        companyLabel.setText(Messages2.translate(stringTable[76]));

        companyField = new JTextField();
        companyField.setEditable(false);

        userPanel.add(companyLabel, stringTable[6]);
        userPanel.add(companyField, stringTable[100]);

        getContentPane().add(userPanel, stringTable[74]);
    }

    /**
     * Only the first dropped file is considered; a null or empty array, as judged by
     * CollectionUtil, is ignored.
     */
    private void onFilesDropped(File[] files) {
        if (CollectionUtil.isEmpty(files)) {
            return;
        }
        File file = files[0];
        // The file's type must equal one of the three accepted filters, otherwise the drop is
        // silently ignored.
        if (!activated.contains(FileFilter3.of(file))) {
            return;
        }

        // Same load, redraw and error path as chooseLicenseFile, with its own message entries.
        license.loadLicenseFile(file);
        refresh();

        if (!license.isLicenseActivated()) {
            JOptionPane.showMessageDialog(this, Messages2.translate(stringTable[0])
                    + license.getLoadError()
                    + stringTable[107],
                    Messages2.translate(stringTable[37]),
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reports only activations done through onActivate since class load; loading a license file
     * does not set this flag.
     */
    public static boolean isActivated() {
        return ActivationDialog.activated2;
    }

    // === STRING ENCRYPTION ===
    private static final String[] stringTable;

    static {
        // The table has 118 entries, and the class indexes it directly.
        String[] table = new String[118];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        // Length of the first piece; each later length is read from the character that follows the
        // previous piece.
        int partLength = 27;
        int position = -1;
        // Per-blob key; it becomes 28 when the second blob is processed.
        int key = 42;
        boolean secondBlob = false;
        // Trace: position -1 becomes 0, characters 0 to 26 form a piece, and position moves to 27.
        // If that is inside the blob, character 27 gives the next length and the next piece starts
        // at 28.
        while (position + 1 < blobLength) {
            position++;
            // Throws StringIndexOutOfBoundsException if a length character points past the end of
            // the blob.
            char[] chars = blob.substring(position, position + partLength).toCharArray();
            int index = 0;
            // each character is masked with the key and a repeating seven-value pattern
            do {
                // Each character is XORed with key ^ pattern[index % 7]; for index 9 with key 42
                // the pattern value is 99, so the mask is 42 ^ 99 = 73.
                chars[index] = (char) (chars[index] ^ (key ^ (index % 7 == 0 ? 114
                        : index % 7 == 1 ? 65
                        : index % 7 == 2 ? 99
                        : index % 7 == 3 ? 86
                        : index % 7 == 4 ? 42
                        : index % 7 == 5 ? 21 : 65)));
                index++;
            } while (index < chars.length);
            // Pieces fill the table in the order they are read across both blobs; interning shares
            // identical entries.
            table[count++] = new String(chars).intern();
            position += partLength;
            if (position < blobLength) {
                // The length character is not skipped here; the position++ at the top of the next
                // pass steps over it.
                partLength = blob.charAt(position);
                continue;
            }
            // The second exhausted blob ends the loop; the first only triggers the switch below.
            if (secondBlob) {
                break;
            }
            // Resets position, length and key so the second blob is read with the same routine.
            blob = "";
            blobLength = "".length();
            partLength = 2;
            position = -1;
            key = 28;
            secondBlob = true;
        }
        // stringTable must be assigned before the next line, which reads entries 10, 95 and 7 from
        // it.
        stringTable = table;
        activated = List.of(new FileFilter3(stringTable[10]), new FileFilter3(stringTable[95]), new FileFilter3(stringTable[7]));
        // Reset on class load, so each run starts with no activation recorded.
        activated2 = false;
    }

}
