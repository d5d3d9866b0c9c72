/*
 * Shows a Swing dialog that collects an image source, a name, a resolution, a description, an
 * output path and a three-axis position, and drives a Patch session built in the constructor. The
 * constructor builds the input, output, coordinate, preview, status and action panels in that
 * order, then refreshFromSession copies session state into the fields. validateInputs copies the
 * fields back into position and the session name and enables the start button. Scans run
 * asynchronously: startScan marks the dialog busy, applyResult stores the result and refreshes,
 * and runScan advances the stage. The stage counter and session.exists() decide whether the start
 * button scans or saves. A save goes through session.save, and finishSave disposes the dialog on
 * success.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable2;

import geom.Matrix;
import geom.Point2;
import geom.Vector3;
import geom.Vector33;

import imaging.ParserFactory;
import imaging.Resolution;

import patch.DemoFeature;
import patch.Patch;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * As a KeyHandler the dialog reacts to Escape through handleEscape; the session and its result are
 * the state shared by every method below.
 */
public class ScanDialog extends JDialog implements KeyHandler {

    private static final long serialVersionUID = 2980663771578329442L;
    /**
     * Table filled by the static initializer and indexed everywhere for message keys, layout
     * constraints, fonts, icons and chooser tags.
     */
    private static final String[] strings;
    private final JPanel contentPanel = new ContentPanel(this);
    /**
     * Built in the static initializer from table entries; showFileChooser adds it only when the
     * type tag equals strings[95].
     */
    private static final FileNameExtensionFilter imageFilter;
    @NonNull
    private final Patch session;
    /**
     * Base panel size is panelWidth by panelHeight; once a preview is shown, the minimum width
     * grows to expandedWidth plus panelWidth, 800 + 400 = 1200.
     */
    private int panelHeight = 450;
    private int panelWidth = 400;
    private int expandedWidth = 800;
    /**
     * X, y, z written by validateInputs from the coordinate fields and by refreshFromSession from
     * the kernel filter; read by getPosition and applyTransform.
     */
    private double[] position = new double[]{0, 0, 0};
    /**
     * Radians; shown in degrees by updateDistance (π gives 180.00) and applied as a Z rotation in
     * applyTransform for new sessions.
     */
    double rotation = Math.PI;
    private JButton pathBrowseButton;
    private JButton outputBrowseButton;
    private JButton startButton;
    private JButton cancelButton;
    private JComboBox<Path> resultCombo;
    private JPanel inputPanel;
    private JPanel outputPanel;
    JPanel statusPanel;
    private JLabel outputLabel;
    private JLabel fileLabel;
    private JLabel statusLabel;
    JTextField pathField;
    private JTextField sourceField;
    private JTextField nameField;
    private JTextField[] coordFields = new JTextField[3];
    private JTextField outputPathField;
    private JTextArea descriptionArea;
    private ImagePanel previewPanel;
    @NonNull
    private ScanResult imageResult;
    /**
     * Set only when applyImage gets a non-null path, so a preview redrawn from a scan result keeps
     * the last loaded file.
     */
    private File imageFile = null;
    protected JButton calibrateButton;
    private JButton reloadButton;
    private JCheckBox autoCheckBox;
    /**
     * 0 before any scan; runScan sets 1 after a valid reload scan and 2 after a valid start scan;
     * advanceStage moves 2 back to 1.
     */
    private int stage = 0;
    private JComboBox<String> typeCombo;
    private MouseAdapter mouseHandler;
    /**
     * Guards applyImage so the preview panel is added to the content pane only once.
     */
    private boolean previewAdded = false;
    /**
     * Starting directory for both browse buttons; showFileChooser replaces it with the last chosen
     * file.
     */
    private File lastDir = Paths.get(strings[30]).toFile();
    private JButton rescanButton;
    private Element3 selectedResult;
    Marker imageOverlay;
    /**
     * Index into session.getElements(); -1 when selectResult finds no match, which
     * getSelectedResult turns into null.
     */
    private int selectedIndex;
    /**
     * One drop target and one verifier are shared by all fields that take them.
     */
    private final DropTarget dropTarget = new DropHandler(this);
    private final InputVerifier verifier = new CallbackInputVerifier(this);
    private JCheckBox poiCheckBox;
    private SourceItem sourceItem;

    static {
        // Decodes the string table.
        String[] decoded = new String[115];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // The first chunk is 4 characters long; each later chunk length is read from the character
        // right after the previous chunk.
        int chunkLength = 4;
        int offset = -1;
        // Key 21 is used for the first data block and 99 for the second.
        int key = 21;
        boolean secondPart = false;
        while (offset + 1 < dataLength) {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by the character's position in the chunk,
                // and each character is XORed with key ^ mask.
                switch (index % 7) {
                    case 0:
                        mask = 53;
                        break;
                    case 1:
                        mask = 48;
                        break;
                    case 2:
                        mask = 91;
                        break;
                    case 3:
                        mask = 101;
                        break;
                    case 4:
                        mask = 104;
                        break;
                    case 5:
                        mask = 25;
                        break;
                    default:
                        mask = 83;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning lets equal entries share one String instance.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // After a chunk, offset points at its length character; the loop's offset++ then skips
            // it. For example, a 4-character chunk at offset 0 leaves offset at 4, reads the
            // length there, and the next chunk starts at 5.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // When the first block is used up, the loop switches to the second block with key 99
            // and chunk length 8; after the second block it stops.
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 8;
            offset = -1;
            key = 99;
            secondPart = true;
        }
        strings = decoded;
        // Must come after strings is assigned, since the filter's description and extensions are
        // table entries.
        imageFilter = new FileNameExtensionFilter(strings[87], strings[26], strings[53], strings[40], strings[33],
                strings[34]);
    }

    @Override
    public boolean handleEscape(KeyEvent keyEvent) {
        // Returns false only while the dialog is not active; otherwise it reports every key as
        // handled but closes without saving only on Escape.
        if (!isActive())
            return false;
        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            saveAndClose(false);
        }
        return true;
    }

    public Vector33 getPosition() {
        // Wraps the current position array, so values are those of the last validateInputs or
        // refreshFromSession.
        return new Vector33(position);
    }

    /**
     * Uses the element's project when an element is given, otherwise the active project, and
     * always starts the session at 8K; the dialog is shown at the end, so constructing it makes it
     * visible.
     */
    public ScanDialog(@Nullable2 Frame owner, Matrix viewPose,
                      ItemValue mode, @Nullable2 Element3 element, String prefix) {
        // Non-modal, with an empty title that updateTitle replaces from the mode.
        super(owner, "", false);
        session = Patch.create(
                (element != null) ? element.getProject()
                        : Registry2.getInstance().getActiveProject(),
                viewPose, mode, Resolution._8K, prefix, false);
        contentPanel.setPreferredSize(new Dimension(panelWidth, panelHeight));
        contentPanel.setMinimumSize(new Dimension(panelWidth, panelHeight));
        selectedResult = element;
        imageResult = ScanResult.of(PublishResult.UNKNOWN);
        setMinimumSize(new Dimension(panelWidth + 10, panelHeight));
        updateTitle(mode);
        getContentPane().setLayout(new BorderLayout());
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

        getContentPane().add(contentPanel, strings[0]);
        contentPanel.setLayout(new MigLayout("", strings[18],
                strings[38]));
        // Order matters: buildStatusPanel enables calibrateButton, which buildCoordinatePanel
        // creates, and refreshFromSession needs every field, the result combo and the start button
        // to exist.
        buildInputPanel();
        buildOutputPanel();
        buildCoordinatePanel();
        previewPanel = new ImagePanel(null, "", strings[31],
                new Color(128, 128, 128));
        previewPanel.setPreferredSize(new Dimension(expandedWidth, panelHeight));
        buildStatusPanel();
        buildActionPanel();
        // True fills name, type and path from the session; later refreshes pass false and leave
        // those fields alone.
        refreshFromSession(true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    public ScanDialog(Frame owner, Matrix worldToView,
                      ItemValue mode, String prefix) {
        this(owner, worldToView, mode, null, prefix);
    }

    public ScanDialog(Frame owner, Matrix worldToView, SourceItem sourceItem) {
        this(owner, worldToView, ItemValue.POI, null, sourceItem.getName());
        // Assigned after the delegated constructor has already shown the dialog; it is read only
        // later, in finishSave.
        this.sourceItem = sourceItem;
    }

    private @NonNull Context2 getViewerHub() {
        return Context2.getInstance();
    }

    private void updateTitle(ItemValue mode) {
        // VIRTUAL and POI have their own title keys; every other mode shares one.
        String key;
        switch (mode) {
            case VIRTUAL:
                key = strings[94];
                break;
            case POI:
                key = strings[86];
                break;
            default:
                key = strings[20];
                break;
        }
        setTitle(Messages2.get(key));
    }

    private void buildInputPanel() {
        // In edit mode a POI dialog returns before the type row, so typeCombo stays null; setBusy
        // and refreshFromSession check for that.
        boolean editMode = RuntimeFlags2.isEditMode();
        inputPanel = new JPanel();
        inputPanel.setBorder(new TitledBorder(new EtchedBorder(
                EtchedBorder.LOWERED, null, null),
                Messages2.get(strings[111]),
                TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(inputPanel, strings[2]);
        inputPanel.setLayout(new MigLayout("", strings[88],
                strings[70]));
        String label = session.exists() ? strings[90]
                : Messages2.get(strings[96]);
        ItemValue mode = getMode();
        // The image path row exists only outside POI mode, so pathField and pathBrowseButton stay
        // null for POI, which validateInputs and refreshFromSession check.
        if (mode != ItemValue.POI) {
            JLabel pathLabel = new JLabel(label);
            inputPanel.add(pathLabel, strings[113]);
            pathField = new JTextField();
            pathField.setToolTipText(Messages2.get(strings[75]));
            pathField.setDropTarget(dropTarget);
            pathField.setInputVerifier(verifier);
            pathField.setFont(new Font(strings[66],
                    Font.PLAIN, 11));
            pathField.setColumns(10);
            // Read-only; it is filled by the browse button, drops and refreshFromSession, and the
            // document listener reacts to those changes.
            pathField.setEditable(false);
            inputPanel.add(pathField, strings[69]);

            pathField.getDocument().addDocumentListener(new PathFieldListener(this));
            pathBrowseButton = createPathBrowseButton();
            inputPanel.add(pathBrowseButton, strings[19]);
        }
        JLabel sourceLabel = new JLabel(Messages2.get(strings[7]));
        inputPanel.add(sourceLabel, strings[97]);
        // Shows the session directory and is never edited.
        sourceField = new JTextField(session.getDirectory().toString());
        sourceField.setToolTipText(
                Messages2.get(strings[110]));
        sourceField.setEditable(false);
        sourceField.setFont(new Font(strings[29], Font.PLAIN,
                11));
        sourceField.setColumns(10);
        inputPanel.add(sourceField, strings[11]);
        JLabel nameLabel = new JLabel(Messages2.get(strings[74]));
        inputPanel.add(nameLabel, strings[50]);
        nameField = new JTextField("");
        inputPanel.add(nameField, strings[83]);
        nameField.setInputVerifier(verifier);
        nameField.setFont(new Font(strings[29], Font.PLAIN, 11));
        nameField.setColumns(10);
        if (mode == ItemValue.POI) {
            poiCheckBox = new JCheckBox(
                    Messages.format(strings[46]));
            inputPanel.add(poiCheckBox, strings[27]);
            poiCheckBox.setSelected(true);
            if (editMode) {
                return;
            }
        }
        JLabel typeLabel = new JLabel(strings[9]);
        inputPanel.add(typeLabel, strings[27]);

        // getSelectedType maps the selected index straight onto Resolution.values(), so labels()
        // must list resolutions in the same order.
        typeCombo = new JComboBox<>(Resolution.labels());
        typeCombo.setToolTipText(Messages2.get(strings[37]));
        inputPanel.add(typeCombo, strings[92]);
    }

    /**
     * The description area and output path are read only at save time, by applyTransform.
     */
    private void buildOutputPanel() {
        outputPanel = new JPanel();
        outputPanel.setBorder(new TitledBorder(new EtchedBorder(
                EtchedBorder.LOWERED, null, null),
                (Messages2.get(strings[56]))
                , TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(outputPanel, strings[114]);
        outputPanel.setLayout(new MigLayout("", strings[42],
                strings[60]));
        String descriptionLabel = (Messages2.get(strings[102]));
        outputLabel = new JLabel(descriptionLabel);
        outputPanel.add(outputLabel, strings[77]);
        descriptionArea = new JTextArea();
        outputPanel.add(descriptionArea, strings[78]);
        String outputLabelString = Messages2.get(strings[1]);
        fileLabel = new JLabel(outputLabelString);
        outputPanel.add(fileLabel, strings[35]);
        outputPathField = new JTextField();
        outputPanel.add(outputPathField, strings[105]);
        outputPathField.setColumns(10);
        outputBrowseButton = createOutputBrowseButton();
        outputPanel.add(outputBrowseButton, strings[52]);
    }

    @SuppressWarnings("serial")
    private void buildCoordinatePanel() {
        // Digits follow the default locale, but the decimal separator is forced to '.' so that the
        // Double.toString text written by refreshFromSession parses back. The cast assumes
        // getNumberInstance returns a DecimalFormat.
        NumberFormat coordFormat = NumberFormat.getNumberInstance(Locale.getDefault());
        boolean editActive = RuntimeFlags2.isEditActive();

        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        ((DecimalFormat) coordFormat).setDecimalFormatSymbols(symbols);

        for (int axis = 0; axis < 3; axis++) {
            coordFields[axis] = new JFormattedTextField(coordFormat);
        }
        JPanel calibPanel = new JPanel();
        calibPanel.setLayout(new MigLayout("", strings[67],
                strings[63]));
        JLabel posLabel = new JLabel(Messages2.get(strings[68]));
        calibPanel.add(posLabel, strings[32]);

        calibPanel.add(coordFields[0], strings[15]);
        JLabel label2 = new JLabel(Messages2.get(strings[85]));
        calibPanel.add(label2, strings[106]);

        calibPanel.add(coordFields[1], strings[14]);
        JLabel label3 = new JLabel(Messages2.get(strings[49]));
        calibPanel.add(label3, strings[17]);

        calibPanel.add(coordFields[2], strings[48]);
        calibPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.get(strings[80]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        calibrateButton = new JButton(Messages2.get(strings[62]));
        calibPanel.add(calibrateButton, strings[5]);
        // Calibration loads a transform from a file through chooseFile.
        calibrateButton.addActionListener(actionEvent -> chooseFile());
        calibPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), (Messages2.get(strings[39]))
                , TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(calibPanel, strings[71]);
    }

    private void chooseFile() {
        // Sets the session transform from a chosen file: the file's matrix is combined with the
        // active document's transform and that transform's rotation. It then refreshes without
        // rewriting the name and path fields, and updates the stage.
        List<FileChooser.ExtensionFilter> filters = new ArrayList<>();
        filters.add(new FileChooser.ExtensionFilter(strings[28], strings[23]));
        FileDialogResult fileInfo = FileDialogs.show(DialogMode.OPEN_MULTIPLE, null, filters);
        if (fileInfo != null && fileInfo.isApproved()) {
            File modelFile = fileInfo.getFile();
            Path modelPath = modelFile.toPath();
            // An empty path aborts before anything reads the file.
            if (CollectionUtil.isEmpty(modelPath)) {
                return;
            }
            Matrix mInit = AngleUtil.fromFile(modelPath);
            Matrix mTrans = Document4.getTransform(null, Registry2.getActiveDocument(), true);
            Matrix mRot = AngleUtil.rotationOf(mTrans);
            Matrix m = AngleUtil.multiply(mTrans, mInit, mRot);
            session.setTransform(m);
            refreshFromSession(false);
            advanceStage();
        }
    }

    private void buildStatusPanel() {
        // For an existing session the distance text is blank and disabled, while the auto box,
        // rescan and calibrate buttons are enabled; a new session gets the reverse.
        boolean inputExisting = session.exists();
        statusPanel = new JPanel();
        statusPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), (Messages2.get(strings[104]))
                , TitledBorder.LEADING, TitledBorder.TOP, null, null));
        contentPanel.add(statusPanel, strings[36]);
        statusPanel.setLayout(new MigLayout("", strings[82],
                strings[43]));
        String distanceText = inputExisting ? ""
                : (Messages2.get(strings[45]));
        JLabel distanceLabel = new JLabel(distanceText);
        distanceLabel.setEnabled(!inputExisting);
        statusPanel.add(distanceLabel, strings[25]);
        statusLabel = new JLabel("");
        statusLabel.setEnabled(!inputExisting);
        statusPanel.add(statusLabel, strings[6]);
        // Rotation π becomes 180 degrees, formatted as 180.00 plus the strings[59] suffix.
        updateDistance(AngleUtil2.toDegrees(rotation));
        JLabel resultLabel = new JLabel((Messages2.get(
                strings[76])));
        statusPanel.add(resultLabel, strings[57]);
        autoCheckBox = new JCheckBox(Messages2.get(strings[51]), true);
        autoCheckBox.setToolTipText(Messages2.get(strings[10]));
        autoCheckBox.setEnabled(inputExisting);
        autoCheckBox.addActionListener(actionEvent -> advanceStage());
        autoCheckBox.setSelected(true);
        statusPanel.add(autoCheckBox, strings[79]);
        rescanButton = new JButton((Messages2.get(strings[55])));
        // Reopens the patch settings dialog; the stage updates only if that dialog reports a
        // confirmed change.
        rescanButton.addActionListener(actionEvent -> {
            if (SettingsDialog.showPatchDialog(SwingUtilities.getWindowAncestor(this), DemoFeature.VIRTUAL, false)) {
                advanceStage();
            }
        });
        calibrateButton.setEnabled(inputExisting);
        rescanButton.setEnabled(inputExisting);
        statusPanel.add(rescanButton, strings[108]);
        autoCheckBox.addActionListener(actionEvent -> advanceStage());
        // setResultModel creates resultCombo, so the selection listener can only be added after
        // it.
        setResultModel(new ItemListModel(this, session.getPaths()));
        resultCombo.addActionListener(actionEvent -> {
            // Keeps selectedIndex in step with the combo, and validateInputs disables start while
            // the chosen path is empty.
            selectedIndex = ((JComboBox<?>) actionEvent.getSource()).getSelectedIndex();
            validateInputs();
        });
        statusPanel.add(resultCombo, strings[8]);
    }

    /**
     * Creates a new combo each time and does not add it to a panel; the caller does. An empty
     * model leaves it with no selection; otherwise the first entry is selected when no element was
     * given, then selectResult looks up selectedResult's index.
     */
    protected void setResultModel(ItemListModel model) {
        resultCombo = new JComboBox<>();
        resultCombo.setModel(model);
        resultCombo.setInputVerifier(verifier);
        if (model.getSize() == 0) {
            return;
        }

        if (selectedResult == null) {
            resultCombo.setSelectedIndex(0);
        }
        selectResult(selectedResult);
    }

    private void buildActionPanel() {
        boolean inputExisting = session.exists();
        JPanel actionPanel = new JPanel();
        contentPanel.add(actionPanel, strings[103]);
        startButton = new JButton();
        startButton.setIcon(IconLoader.load(strings[101],
                strings[99], 12));
        updateStartButton();
        // For an existing session before stage 2, pressing start runs a full scan at the chosen
        // resolution. Outside edit mode, saveAndClose(true) follows as soon as runScan returns;
        // otherwise it saves directly. inputExisting is fixed when the panel is built.
        startButton.addActionListener(actionEvent -> {
            boolean editActive = RuntimeFlags2.isEditMode();
            if (inputExisting && stage < 2) {
                runScan(getSelectedType(), 2);
                if (editActive)
                    return;
            }
            saveAndClose(true);
        });
        actionPanel.add(startButton, strings[97]);

        cancelButton = new JButton(Messages.format(strings[13]));

        cancelButton.setIcon(IconLoader.load(strings[98],
                strings[107], 12));
        cancelButton.addActionListener(actionEvent -> saveAndClose(false));
        actionPanel.add(cancelButton, strings[50]);

        reloadButton = new JButton(Messages.format(strings[54]));
        reloadButton.setToolTipText(Messages.format(strings[4]));
        reloadButton.setIcon(IconLoader.load(strings[98],
                strings[91], 16));
        reloadButton.setEnabled(inputExisting);
        // Reload scans at 2K and reaches only stage 1.
        reloadButton.addActionListener(actionEvent -> runScan(Resolution._2K, 1));
        actionPanel.add(reloadButton);
    }

    private void advanceStage() {
        // Never moves the stage forward: stage 2 drops back to 1, so a changed setting calls for a
        // new full scan; then the label and auto flag are refreshed.
        if (stage >= 2) {
            stage = 1;
        }
        updateStartButton();
    }

    private void updateStartButton() {
        boolean editActive = RuntimeFlags2.isEditMode();
        // Label strings[89] is shown for a new session or at stage 2, and strings[61] for an
        // existing session below stage 2. For example, stage 0 on an existing session shows
        // strings[61]. In every path the auto flag is pushed to the session.
        if (!session.exists() || stage == 2) {
            startButton.setText(Messages2.get(strings[89]));
            if (editActive) {
                session.setAuto(autoCheckBox.isSelected());
                return;
            }
        }
        if (stage < 2) {
            startButton.setText(strings[61]);
        }
        session.setAuto(autoCheckBox.isSelected());
    }

    private Resolution getSelectedType() {
        // Requires typeCombo to exist and have a selection.
        return Resolution.values()[typeCombo.getSelectedIndex()];
    }

    private void setBusy(int busyType) {
        // busyType 0 is idle; 1 (scan) and 2 (save) block window closing, disable the controls and
        // switch the cancel label.
        setDefaultCloseOperation(busyType == 0 ? JDialog.DISPOSE_ON_CLOSE
                : JDialog.DO_NOTHING_ON_CLOSE);
        startButton.setEnabled(busyType == 0);
        if (rescanButton != null) {
            rescanButton.setEnabled(busyType == 0);
        }
        if (typeCombo != null) {
            typeCombo.setEnabled(busyType == 0);
        }
        autoCheckBox.setEnabled(busyType == 0);
        reloadButton.setEnabled(busyType == 0);
        cancelButton.setText(Messages.format(busyType == 0 ? strings[21]
                : strings[109]));
    }

    private void runScan(Resolution type, int stageStep) {
        // The stage advances only if the session still has a kernel filter and the result is
        // valid; otherwise it stays and only the label is refreshed.
        session.setResolution(type);
        startScan(type).thenAcceptAsync((result) -> {
            if (session.getKernelFilter() == null) {
                return;
            }
            if (result.isValid()) {
                stage = stageStep;
            }
            updateStartButton();
        });
    }

    private CompletableFuture<ScanResult> startScan(Resolution scanType) {
        // Busy is set before the scan starts and cleared in applyResult when it completes.
        setBusy(1);
        return session.scan().thenApplyAsync(this::applyResult);
    }

    private ScanResult applyResult(ScanResult result) {
        // Stores the result and refreshes with false so the user's name and path edits survive; it
        // returns the result unchanged for runScan.
        setBusy(0);
        imageResult = result;
        refreshFromSession(false);
        return result;
    }

    public boolean resolveElement(Vector33 pos) {
        // Prefers the session's own element and otherwise looks one up at pos. It selects it only
        // when nothing is selected yet, and returns true only in that case.
        Element3 element = session.getElement();
        if (element == null) {
            element = ItemFactory.findAt(pos);
        }
        if (selectedResult == null && element != null) {
            selectedResult = element;
            resultCombo.setSelectedItem(element.getPath(false));
            return true;
        }
        return false;
    }

    final void resizeToFit() {
        // Keeps the current width and uses the layout's minimum height plus 35; for example, 420
        // becomes 455, applied later on the event thread.
        Dimension goodSize = contentPanel.getLayout().minimumLayoutSize(contentPanel);
        goodSize.width = getSize().width;
        goodSize.height += 35;
        SwingUtilities.invokeLater(() -> setSize(goodSize));
    }

    final void validateInputs() {
        // Copies each coordinate into position; an empty field marks the form invalid and, outside
        // edit mode, stops reading the remaining axes.
        boolean editActive = RuntimeFlags2.isEditActive();
        boolean valid = true;
        for (int axis = 0; axis < 3; axis++) {
            String coordString = coordFields[axis].getText();
            if (coordString.isEmpty()) {
                valid = false;
                if (!editActive) {
                    break;
                }
            }
            Number coord = NumberParser.parse(coordString);
            position[axis] = coord.doubleValue();
        }
        String name = nameField.getText();
        // In POI mode there is no path field, so strings[44] stands in as the path text.
        Path path = Paths.get((pathField != null)
                ? pathField.getText() : strings[44]);
        session.setName(name);
        // VIRTUAL and POI skip the status check because updateDistance never fills the status
        // label in those modes.
        boolean requiresCoord = getMode() == ItemValue.VIRTUAL || getMode() == ItemValue.POI;
        // Start stays disabled when the name is empty, the distance text is blank (other modes),
        // the path is empty, or the selected result path is empty.
        if (name.isEmpty() || (!requiresCoord && statusLabel.getText().isEmpty())
                || path.toString().isEmpty() || CollectionUtil.isEmpty((Path) resultCombo.getSelectedItem())) {
            valid = false;
        }
        startButton.setEnabled(valid);
    }

    @SuppressWarnings("serial")
    private JButton createPathBrowseButton() {
        // Its type tag strings[72] makes showFileChooser load the chosen file as the image source.
        JButton button = new JButton(strings[65]);
        button.setToolTipText(Messages2.get(strings[41]));
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                showFileChooser(actionEvent, Messages2.get(strings[64]),
                        lastDir, strings[72]);
            }
        });
        return button;
    }

    @SuppressWarnings("serial")
    private JButton createOutputBrowseButton() {
        // The type tag passed here decides what showFileChooser does with the chosen file.
        JButton browseButton = new JButton(strings[58]);
        browseButton.setToolTipText(Messages2.get(strings[3]));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                showFileChooser(actionEvent, Messages2.get(
                        strings[112]), lastDir,
                        strings[12]);
            }
        });
        return browseButton;
    }

    private boolean showFileChooser(ActionEvent actionEvent, String title,
                                    File dir, String type) {
        ExtendedFileChooser fileChooser = new ExtendedFileChooser(dir);
        fileChooser.setDialogTitle(title);
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (type.equals(strings[95])) {
            fileChooser.addChoosableFileFilter(imageFilter);
        }
        fileChooser.setAcceptAllFileFilterUsed(true);
        if (fileChooser.showDialog(this, Messages2.get(
                strings[16])) == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            if (type.equals(strings[72])) {
                if (!loadFromPath(file.toPath())) {
                    return false;
                }
            } else if (type.equals(strings[81])) {
                String str = file.getAbsolutePath();
                outputPathField.setText(str);
            }
            lastDir = file;
        }
        return true;
    }

    @Override
    public void setVisible(boolean b) {
        boolean editActive = RuntimeFlags2.isEditMode();
        Context2 viewer = getViewerHub();

        // Registers with the viewer hub on show and unregisters on hide before the normal
        // visibility change.
        if (b) {
            viewer.register(this);
            if (!editActive) {
                viewer.unregister(this);
            }
        } else {
            viewer.unregister(this);
        }
        super.setVisible(b);
    }

    boolean loadFromPath(Path sourcePath) {
        boolean editActive = RuntimeFlags2.isEditActive();
        // Images at least as wide as the UHD width need viewer support; otherwise an info dialog
        // appears and nothing changes. Wide images set UHD mode (PANO in edit mode), and narrower
        // ones set PANO.
        if (CollectionUtil.isEmpty(sourcePath)) {
            return false;
        }
        BufferedImage image = ParserFactory.FileKeyFactory.open(sourcePath).readImage();
        if (image.getWidth() >= EncoderSettings.getUhdWidth()) {
            if (!getViewerHub().isUhdSupported()) {
                JOptionPane.showMessageDialog(this, strings[93], strings[47],
                        JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            session.setMode(ItemValue.UHD);
            if (editActive) {
                session.setMode(ItemValue.PANO);
            }
        } else {
            session.setMode(ItemValue.PANO);
        }
        return applyImage(image, sourcePath, true);
    }

    ItemValue getMode() {
        return session.getMode();
    }

    private boolean applyImage(@Nullable2 BufferedImage image,
                               @Nullable2 Path imageFilePath,
                               boolean keepOld) {
        boolean editActive = RuntimeFlags2.isEditActive();
        // A null image returns false before any state changes; an invalid image is still stored in
        // imageResult before the check rejects it.
        if (image == null) {
            return false;
        }
        if (imageFilePath != null) {
            imageFile = imageFilePath.toFile();
        }
        imageResult.setImage(image);
        if (!Patch.isValidImage(image)) {
            JOptionPane.showMessageDialog(this, strings[22], strings[100],
                    JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        // The first accepted image adds the preview on the strings[84] side and raises the minimum
        // size to 1200 by 450.
        if (!previewAdded) {
            previewPanel.setSize(expandedWidth, getHeight());
            setMinimumSize(new Dimension(expandedWidth + panelWidth, panelHeight));
            getContentPane().add(previewPanel, strings[84]);
            previewAdded = true;
        }
        previewPanel.setImage(ImageUtil.toPreview(image));

        // keepOld true puts a fresh marker at the image center, e.g. (2000, 1000) for 4000×2000,
        // and replaces the mouse handler; false clears the overlays and leaves no handler, and
        // adding a null listener has no effect.
        if (keepOld) {
            if (imageOverlay != null) {
                previewPanel.clearLayers();
            }
            imageOverlay = new Marker(image);
            imageOverlay.setCenter(new Point2(image.getWidth() / 2, image.getHeight() / 2));
            previewPanel.addLayer(0, imageOverlay, true);
            if (mouseHandler != null) {
                previewPanel.removeMouseListener(mouseHandler);
            }
            mouseHandler = new MouseHandler(this, image);
            if (editActive) {
                imageOverlay = null;
                previewPanel.clearLayers();
                mouseHandler = null;
            }
        } else {
            imageOverlay = null;
            previewPanel.clearLayers();
            mouseHandler = null;
        }
        previewPanel.addMouseListener(mouseHandler);

        // For a new session the file fills the form. For /x/hall.jpg the name becomes hall, and
        // the type index is the height class ordinal minus one.
        if (!session.exists()) {
            String name = FilenameUtils.getBaseName(imageFilePath.getFileName().toString());
            nameField.setText(name);
            typeCombo.setSelectedIndex((ScaleClass.forHeight(imageResult.getImage().getHeight()).ordinal() - 1));
            pathField.setText(imageFilePath.toString());
        }
        validateInputs();
        setLocationRelativeTo(getParent());
        revalidate();
        pack();
        return true;
    }

    private void updateDistance(double distance) {
        String distanceText;
        // VIRTUAL and POI modes show no distance, so the label keeps its text.
        if (getMode() == ItemValue.VIRTUAL || getMode() == ItemValue.POI) {
            return;
        } else {
            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMaximumFractionDigits(2);
            decimalFormat.setMinimumFractionDigits(2);
            decimalFormat.setDecimalSeparatorAlwaysShown(true);
            distanceText = decimalFormat.format(distance);
        }
        if (statusLabel != null) {
            statusLabel.setText(distanceText + strings[59]);
        }
    }

    private CompletableFuture<Void> saveAndClose(boolean save) {
        boolean editActive = RuntimeFlags2.isEditActive();
        // Any nonzero session state counts as busy.
        boolean isBusy = session.getState() != 0;
        if (!save) {
            // Cancelling while busy only clears the busy state and, outside edit mode, leaves the
            // dialog open; otherwise it drops the preview listener and disposes.
            if (isBusy) {
                setBusy(0);
                if (!editActive)
                    return CompletableFuture.completedFuture(null);
            }
            if (previewPanel != null && mouseHandler != null) {
                previewPanel.removeMouseListener(mouseHandler);
            }
            dispose();
            return CompletableFuture.completedFuture(null);
        }
        // Saving passes the current result, image file and selected element to the session, marks
        // the dialog busy, then applies the description, output path and transform. A null future
        // finishes at once; otherwise finishSave runs when the save completes.
        ProgressListener txListener = TaskFactory.create(strings[73]);
        Element3 selectedResult = getSelectedResult();
        CompletableFuture<Void> future = session.save(imageResult, imageFile, selectedResult, save, txListener);
        setBusy(2);
        applyTransform();
        if (future == null) {
            finishSave(txListener);
            if (!editActive) {
                return future;
            }
        }
        future.thenRunAsync(() -> finishSave(txListener));
        return future;
    }

    private void applyTransform() {
        // Description and output path are set on every save; the transform is set only for a new
        // session.
        session.setDescription(descriptionArea.getText()).setOutputPath(outputPathField.getText());
        if (session.exists()) {
            return;
        }
        // Builds a Z rotation by this.rotation (π, so 180 degrees) and moves it to the global form
        // of the entered position.
        Matrix rotation = AngleUtil.fromTransform(AngleUtil.identity());
        rotation.rotZ(this.rotation);
        Matrix transform = MatrixUtil.copy(rotation);
        Vector33 center = Document4.toGlobal(getPosition(), (Item) null, (Document4) null);
        transform.setTranslation(new Vector3(center));
        session.setTransform(transform);
    }

    protected void selectResult(Element3 mapObject) {
        // indexOf gives -1 for an element not in the session, which also clears the combo
        // selection.
        selectedIndex = session.getElements().indexOf(mapObject);
        resultCombo.setSelectedIndex(selectedIndex);
    }

    protected Element3 getSelectedResult() {
        List<Element3> objects = session.getElements();
        // Returns null both for no selection (-1) and for an index left over from a longer element
        // list.
        if (selectedIndex >= objects.size() || selectedIndex == -1) {
            return null;
        }
        return objects.get(selectedIndex);
    }

    private void finishSave(@NonNull ProgressListener txListener) {
        // Only a SUCCESS result closes the dialog and hands on the source item; any other result
        // clears busy and stops progress but leaves the dialog open to retry.
        boolean isCompleted = session.getResult() == PublishResult.SUCCESS;
        setBusy(0);
        txListener.setRunning(false);
        if (!isCompleted)
            return;

        if (previewPanel != null && mouseHandler != null) {
            previewPanel.removeMouseListener(mouseHandler);
        }
        dispose();
        registerSource(sourceItem, poiCheckBox != null && poiCheckBox.isSelected());
    }

    private static boolean registerSource(SourceItem sourceItem, boolean withEditor) {
        // Does nothing without a source item. It opens the viewer's editor when the POI box was
        // ticked and a viewer exists, and otherwise calls update(false, true). It always returns
        // true.
        if (sourceItem == null)
            return true;
        Context2 viewer = Context2.getInstance();
        if (!withEditor || viewer == null) {
            sourceItem.update(false, true);
        } else {
            viewer.edit(sourceItem);
        }
        return true;
    }

    private boolean trySetSessionName(boolean checkExistence, String name) {
        // A rejected name shows a message with no owner window and returns false.
        if (session.checkName(checkExistence, name)) {
            return true;
        }

        JOptionPane.showMessageDialog(null, strings[24]);

        return false;
    }

    private void refreshFromSession(boolean editEnabled) {
        boolean editActive = RuntimeFlags2.isEditActive();
        boolean pkgExist = session.exists();
        boolean isPoi = getMode() == ItemValue.POI;
        String pkgName = session.getName();
        // Only the constructor passes true: it checks the name and fills the name, resolution and
        // path fields from the session. The path is the directory plus name plus the output
        // extension.
        if (editEnabled) {
            trySetSessionName(false, pkgName);

            Path path = session.getDirectory().resolve(pkgName + ClKernelFilter.outputFormat.getExtension());
            nameField.setText(pkgName);
            if (typeCombo != null) {
                // An existing session shows its own resolution and re-stages on change; a new one
                // is fixed to the first resolution and disabled.
                if (pkgExist) {
                    typeCombo.setSelectedItem(session.getResolution().getLabel());
                    typeCombo.addActionListener(actionEvent -> advanceStage());
                    if (editActive) {
                        typeCombo.setSelectedIndex(0);
                        typeCombo.setEnabled(false);
                    }
                } else {
                    typeCombo.setSelectedIndex(0);
                    typeCombo.setEnabled(false);
                }
            }
            if (pathField != null) {
                pathField.setText(pkgExist ? path.toString() : "");
            }
        }
        if (pathBrowseButton != null) {
            pathBrowseButton.setEnabled(!pkgExist);
        }
        ClKernelFilter kernelFilter = session.getKernelFilter();
        // The origin is mapped through the view transform, converted to local coordinates, and
        // stored through a float cast, so position keeps only float precision. The last valid scan
        // image is then redrawn without overlays, and the element at that point is resolved.
        if (kernelFilter != null) {
            Vector33 f = new Vector33();
            kernelFilter.getViewTransform().transform(f);
            Vector33 p = Document4.toLocal(f, (Document4) null, (Item) null);

            position[0] = (float) p.x;
            position[1] = (float) p.y;
            position[2] = (float) p.z;
            final BufferedImage image = imageResult.isValid() ? imageResult.getImage() : null;
            if (image != null) {
                applyImage(image, null, false);
            }

            resolveElement(f);
        }
        // Coordinates can be typed only for a new, non-POI session; the text written here is
        // Double.toString, matching the '.' separator of the field format.
        for (int axis = 0; axis < 3; axis++) {
            coordFields[axis].setText(Double.toString(position[axis]));
            coordFields[axis].setInputVerifier(verifier);
            coordFields[axis].setEnabled(!pkgExist && !isPoi);
        }
        validateInputs();
        pack();
    }
}
