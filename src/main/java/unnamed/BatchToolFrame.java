/*
 * Builds and runs a single Swing window for batch processing a folder of map documents. The folder
 * comes from the typed path, the folder chooser or a file drop, and each route goes through
 * loadSourcePath, which rescans the folder into sourceItems. An optional name-prefix filter copies
 * a subset into filteredItems. The user picks one of four operations through radio buttons that
 * share one ButtonGroup, sets a worker count, and startOperation hands the chosen list to a
 * ParallelRunner on a new thread. main must run first: it sets the static instance and
 * folderChooser, which the exit button and chooseFolder depend on.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Most widgets are static fields, so building a second frame would replace the first frame's
 * references; the shown code builds it once, from main.
 */
public class BatchToolFrame extends JFrame {
    private static final long   serialVersionUID = 1L;
    /**
     * Starting values for the sp_autoZStart and sp_autoZStep spinners; both models are unbounded
     * and step by 1.
     */
    private int i_start = 10;
    private int i_step = 1;
    private float f_value = 0.0002f;
    /**
     * Starting value of the sp_threshold spinner, whose model runs from 0 to 1.0 in steps of 0.01.
     */
    private float f_extra = 0.1f;

    private static BatchToolFrame instance;
    /**
     * Starts empty and is replaced as a whole on every successful loadSourcePath; a failed load
     * leaves the previous list in place.
     */
    private List<TileMapExporter> sourceItems    = new ArrayList<>();
    /**
     * Stays null until the filter is applied or reloaded; startOperation reads it only when the
     * filter box is ticked and btnApplyFilter is disabled, which is exactly the state the apply
     * action leaves behind after setting this list.
     */
    private List<TileMapExporter> filteredItems  = null;
    private File                  currentDirectory = null;
    static String                 sx = "";
    private static JButton        btnFolder;
    static JButton                btnRun;
    private static JButton        btnEx;
    static JProgressBar           progressBar;
    private static JTextField     txtPath;
    private static ExtendedFileChooser folderChooser;
    private static final String        txt_frame_title;
    private static final String        txt_path_hint;

    /**
     * Each model wraps one Operation and is installed on one radio button; startOperation casts
     * the group's selected model back to OperationItem to learn which operation to run.
     */
    private static final ButtonModel mode_advanced;
    private static final ButtonModel mode_reinit;
    private static final ButtonModel mode_correct;
    private static final ButtonModel mode_zspread;

    private static String             lastPath = "";
    private static JLabel             lblResult;
    static JLabel                     lblFormat;
    private static JPanel             pnlStandard;
    private static JRadioButton       rbAdvanced;
    private static JRadioButton       rbNormal;
    private static JLabel             lblStatus;
    private static JLabel             l_offset;
    private static JLabel             lblZspreadT;
    static JSpinner                   sp_threshold;
    private static JLabel             lblZspreadS;
    JCheckBox                         cbOverwrite;
    private JPanel                    pnlOptions;
    private JLabel                    lblStartLevel;
    JSpinner                          sp_autoZStart;
    private JLabel                    lblZmapStep;
    JSpinner                          sp_autoZStep;
    private JScrollPane               logScrollPane;
    JTextArea                         jsLog;
    private JPanel                    pnlRadio;
    private JPanel                    pnlButtons;
    private final ButtonGroup         modeGroup = new ButtonGroup();
    private JPanel                    pnlLog;
    boolean                           ready = false;
    /**
     * Read once when the class loads; the constructor uses it to bound the worker-count spinner.
     */
    private static final int          procCount = Runtime.getRuntime().availableProcessors();
    JTextField                        txtOffset;
    private JPanel                    pnlMain;
    private JCheckBox                 chkEnableFilter;
    private JTextField                txtFilter;
    JButton btnApplyFilter;
    JLabel                            lblFiltered;
    private JLabel                    lblPattern;
    JSpinner                          sp_zmapSize;
    private JLabel                    lblTileImageSize;
    private JLabel                    lblAutoImageSize;
    JSpinner                          sp_tileImageSize;
    private JRadioButton              rbCreateImages;
    private JPanel                    pnlFormats;
    private JPanel                    pnlCreateImages;
    private JPanel                    pnlImagesOptions;
    private JRadioButton              rbAutosize;
    private JRadioButton              rbManualSizes;
    private JSpinner                  sp_mapSize;
    private JPanel                    pnlTaskOptions;
    private final ButtonGroup         szGroup = new ButtonGroup();
    private JSpinner                  sp_processors;
    private JPanel                    pnlProcessors;
    private JLabel                    lblProcessorCount;
    /**
     * Filled lazily by getOperationOrdinals; volatile so a thread that finds it non-null also sees
     * the filled slots.
     */
    private static volatile int[]     OPERATION_ORDINALS;
    /**
     * Text table indexed by position; labels, fonts, layout constraints, property keys and log
     * messages throughout the class are read from it by index, so its order must not change.
     */
    private static final String[] strings;

    static {
        // Holds 133 entries, indices 0 to 132, and other code reads indices up to 132; bn counts
        // how many entries have been written so far.
        String[] sbx = new String[133];
        int bn = 0;
        String blob = "";
        int mlen = "".length();
        char b = '#';
        int k = -1;
        // every length-prefixed chunk is XORed with a per-blob key and a 7-entry cycling mask
        outer:
        while (k + 1 < mlen) {
            // The outer loop walks the first source with key 93; when that source runs out, the
            // else branch switches to a second source with chunk length 6, and the inner loop
            // continues with key 64 and mode 0, so running out a second time ends the whole loop.
            int key = 93;
            k++;
            String np = blob.substring(k, k + b);
            int mode = -1;
            while (true) {
                char[] ctr = np.toCharArray();
                int dc = 0;
                do {
                    int mask;
                    switch (dc % 7) {
                        case 0: mask = 49; break;
                        case 1: mask = 114; break;
                        case 2: mask = 101; break;
                        case 3: mask = 78; break;
                        case 4: mask = 23; break;
                        case 5: mask = 66; break;
                        default: mask = 11; break;
                    }
                    ctr[dc] = (char) (ctr[dc] ^ (key ^ mask));
                    dc++;
                } while (dc < ctr.length);
                // Interning makes identical decoded entries share one String instance.
                var z_val = new String(ctr).intern();
                sbx[bn++] = z_val;
                // After each chunk, the character at the new position gives the length of the next
                // chunk; while mode is not 0, control returns to the outer loop, which resets the
                // key to 93.
                if ((k += b) < mlen) {
                    b = blob.charAt(k);
                    if (mode != 0) {
                        continue outer;
                    }
                } else if (mode == 0) {
                    break outer;
                } else {
                    blob = "";
                    mlen = "".length();
                    b = 6;
                    k = -1;
                }
                key = 64;
                k++;
                np = blob.substring(k, k + b);
                mode = 0;
            }
        }

        // The table must be complete before the fields below and every later lookup read from it,
        // so this assignment comes after the decoding loop.
        strings = sbx;
        txt_frame_title = strings[107];
        txt_path_hint = strings[25];
        sx = strings[77];
        // The four operation models are created once here, so every radio button that uses one
        // shares the same static instance: ADJUST, REINIT, CORRECT, then ROTATE.
        mode_advanced = (new OperationItem(Operation.ADJUST));
        mode_reinit = (new OperationItem(Operation.REINIT));
        mode_correct = (new OperationItem(Operation.CORRECT));
        mode_zspread = (new OperationItem(Operation.ROTATE));
        lastPath = "";

    }


    /**
     * Builds the whole window top-down, shows it, and enables the run button only if the current
     * path loads and the offset text parses as a float.
     */
    public BatchToolFrame() {
        setIconImage(Toolkit.getDefaultToolkit().getImage(BatchToolFrame.class.getResource(strings[24])));

        // The theme properties must be set before the look and feel is installed so the theme
        // takes effect; if either step throws, the error is only logged at debug level and the
        // frame continues with the current look.
        Properties props = new Properties();
        var initialFrameState = false;
        props.put(strings[66], "");

        // Captured before any widget exists; the last step of the constructor writes back its
        // negation when no settings are present.
        initialFrameState = RuntimeFlags2.getFlag();
        props.put(strings[63], strings[61]);


        props.put(strings[83], strings[52]);
        props.put(strings[98], strings[52]);
        props.put(strings[8], strings[106]);
        props.put(strings[35], strings[43]);
        props.put(strings[110], strings[3]);
        try {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(strings[7]);
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        setTitle(strings[87]);

        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);


        getContentPane().setLayout(new MigLayout("", strings[56], strings[104]));

        pnlMain = new JPanel();
        pnlMain.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        getContentPane().add(pnlMain, strings[132]);
        pnlMain.setLayout(new MigLayout("", strings[27], strings[67]));
        // Drops onto the main panel and onto the path field go to handlers that receive this
        // frame.
        new ComboBinding(pnlMain, new PanelDropHandler(this));
        JLabel lblMapDirectory = new JLabel(strings[0]);
        pnlMain.add(lblMapDirectory, strings[64]);

        txtPath = new JTextField();
        pnlMain.add(txtPath, strings[22]);
        txtPath.setFont(new Font(strings[38], Font.PLAIN, 10));
        txtPath.addKeyListener(new PathKeyListener(this));
        txtPath.setColumns(10);
        new ComboBinding(txtPath, new PathDropHandler(this));

        btnFolder = new JButton(strings[47]);

        pnlMain.add(btnFolder, strings[32]);

        chkEnableFilter = new JCheckBox(strings[14]);
        chkEnableFilter.addActionListener(e -> {
            txtFilter.setVisible(chkEnableFilter.isSelected());
            btnApplyFilter.setVisible(chkEnableFilter.isSelected());
            lblFiltered.setVisible(chkEnableFilter.isSelected());
            lblPattern.setVisible(chkEnableFilter.isSelected());
        });
        pnlMain.add(chkEnableFilter, strings[33]);

        lblStatus = new JLabel(strings[114]);
        pnlMain.add(lblStatus, strings[122]);
        lblStatus.setHorizontalAlignment(SwingConstants.LEFT);

        lblPattern = new JLabel(strings[108]);
        pnlMain.add(lblPattern, strings[80]);

        txtFilter = new JTextField();
        txtFilter.addKeyListener(new FilterKeyListener(this));
        txtFilter.setFont(new Font(strings[38], Font.BOLD, 12));
        txtFilter.setHorizontalAlignment(SwingConstants.CENTER);
        pnlMain.add(txtFilter, strings[91]);
        txtFilter.setColumns(10);

        lblFiltered = new JLabel(strings[113]);
        lblFiltered.setFont(new Font(strings[38], Font.PLAIN, 11));
        pnlMain.add(lblFiltered, strings[127]);

        btnApplyFilter = new JButton(strings[36]);
        // Filters the current sourceItems and disables the button; the disabled state then serves
        // as the "filter applied" marker read by startOperation and loadSourcePath. Example: 40
        // items with 3 matching the prefix leaves filteredItems with 3 entries and puts that count
        // in the label.
        btnApplyFilter.addActionListener(e -> {
            filteredItems = filterByName(sourceItems);
            btnApplyFilter.setEnabled(false);
            this.lblFiltered.setText(strings[121] + filteredItems.size());
            this.lblFiltered.setFont(new Font(strings[101], Font.BOLD, 11));
        });
        pnlMain.add(btnApplyFilter, strings[126]);
        btnApplyFilter.setVisible(this.chkEnableFilter.isSelected());
        lblFiltered.setVisible(this.chkEnableFilter.isSelected());
        txtFilter.setVisible(this.chkEnableFilter.isSelected());
        lblPattern.setVisible(this.chkEnableFilter.isSelected());

        // chooseFolder uses the static folderChooser, which main assigns only after this
        // constructor returns.
        btnFolder.addActionListener(e -> chooseFolder());

        pnlStandard = new JPanel();
        pnlStandard.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        getContentPane().add(pnlStandard, strings[90]);
        pnlStandard.setLayout(new MigLayout("", strings[40], strings[102]));

        new SpinnerNumberModel(f_value, 0, 1.0, 0.0001f);
        // Only this model is installed, on sp_threshold; it starts at f_extra and ranges from 0 to
        // 1.0.
        SpinnerNumberModel spn_scale = new SpinnerNumberModel(f_extra, 0, 1.0, 0.01f);

        pnlRadio = new JPanel();
        pnlRadio.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        pnlStandard.add(pnlRadio, strings[88]);
        pnlRadio.setLayout(new MigLayout(strings[74], strings[105], strings[109]));

        rbAdvanced = new JRadioButton(strings[103]);
        // Every radio button in modeGroup runs this same check, so choosing any other mode
        // disables the options panel and choosing this one enables it again.
        rbAdvanced.addActionListener(acl -> CaptionFactory.setPanelEnabled(pnlOptions, rbAdvanced.isSelected()));
        rbAdvanced.setModel(mode_advanced);
        modeGroup.add(rbAdvanced);
        pnlRadio.add(rbAdvanced, strings[70]);
        rbAdvanced.setSelected(true);

        pnlOptions = new JPanel();
        pnlRadio.add(pnlOptions, strings[37]);
        pnlOptions.setLayout(new MigLayout(strings[34], strings[29], strings[5]));

        lblStartLevel = new JLabel(strings[48]);
        pnlOptions.add(lblStartLevel, strings[71]);

        sp_autoZStart = new JSpinner();
        // With null bounds, the start and step spinners accept any integer.
        sp_autoZStart.setModel(new SpinnerNumberModel(i_start, null, null, 1));
        sp_autoZStart.setEnabled(false);
        pnlOptions.add(sp_autoZStart, strings[81]);

        lblZmapStep = new JLabel(strings[11]);
        pnlOptions.add(lblZmapStep, strings[1]);

        sp_autoZStep = new JSpinner();
        sp_autoZStep.setModel(new SpinnerNumberModel(i_step, null, null, 1));
        sp_autoZStep.setEnabled(false);
        pnlOptions.add(sp_autoZStep, strings[117]);

        l_offset = new JLabel(strings[86]);
        pnlOptions.add(l_offset, strings[49]);

        txtOffset = new JTextField();
        // The offset field is checked as a float by validateThreshold; its result at startup is
        // stored in ready.
        txtOffset.addKeyListener(new ThresholdKeyListener(this));
        txtOffset.addActionListener(ael -> {
        });
        txtOffset.setText(strings[44]);
        txtOffset.setHorizontalAlignment(SwingConstants.RIGHT);
        pnlOptions.add(txtOffset, strings[89]);
        txtOffset.setColumns(10);

        lblResult = new JLabel("");
        pnlOptions.add(lblResult, strings[58]);



        lblZspreadT = new JLabel(strings[97]);
        pnlOptions.add(lblZspreadT, strings[82]);

        sp_threshold = new JSpinner();
        pnlOptions.add(sp_threshold, strings[59]);
        sp_threshold.setModel(spn_scale);
        sp_threshold.setEnabled(false);

        lblZspreadS = new JLabel("");
        pnlOptions.add(lblZspreadS, strings[75]);

        lblAutoImageSize = new JLabel(strings[84]);
        pnlOptions.add(lblAutoImageSize, strings[115]);

        sp_tileImageSize = new JSpinner();
        sp_tileImageSize.setToolTipText(strings[41]);
        // Tile image size defaults to 120 and is bounded to 1..150 in steps of 10; the next size
        // spinner is bounded to 150..255.
        sp_tileImageSize.setModel(new SpinnerNumberModel(120, 1, 150, 10));
        sp_tileImageSize.setEnabled(false);
        pnlOptions.add(sp_tileImageSize, strings[45]);

        lblTileImageSize = new JLabel(strings[51]);
        pnlOptions.add(lblTileImageSize, strings[93]);

        sp_zmapSize = new JSpinner();
        sp_zmapSize.setToolTipText(strings[23]);
        sp_zmapSize.setModel(new SpinnerNumberModel(150, 150, 255, 10));
        sp_zmapSize.setEnabled(false);
        pnlOptions.add(sp_zmapSize, strings[4]);

        cbOverwrite = new JCheckBox(strings[95]);
        pnlOptions.add(cbOverwrite, strings[53]);
        cbOverwrite.setSelected(true);

        // Matches the options panel to the initial selection made above, where rbAdvanced is
        // selected.
        CaptionFactory.setPanelEnabled(pnlOptions, rbAdvanced.isSelected());

        // ready gates the run button together with a successful folder load, both here and after
        // every folder change.
        ready = validateThreshold(txtOffset);


        pnlButtons = new JPanel();
        pnlButtons.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        pnlStandard.add(pnlButtons, strings[68]);
        rbNormal = new JRadioButton(strings[16]);
        rbNormal.addActionListener(ael -> {
            CaptionFactory.setPanelEnabled(pnlOptions, rbAdvanced.isSelected());

        });
        // The REINIT model; this button also re-evaluates rbAdvanced, which disables the options
        // panel when this mode is chosen.
        rbNormal.setModel(mode_reinit);

        pnlButtons.setLayout(new MigLayout(strings[34], strings[13], strings[112]));
        modeGroup.add(rbNormal);
        pnlButtons.add(rbNormal, strings[42]);

        JPanel pnlAdditionals = new JPanel();
        pnlAdditionals.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        getContentPane().add(pnlAdditionals, strings[85]);
        pnlAdditionals.setLayout(new MigLayout("", strings[9], strings[60]));

        pnlFormats = new JPanel();
        pnlFormats.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        pnlAdditionals.add(pnlFormats, strings[88]);
        pnlFormats.setLayout(new MigLayout("", strings[9], strings[10]));

        JRadioButton rbConvert = new JRadioButton(strings[125]);
        pnlFormats.add(rbConvert, strings[99]);
        // The CORRECT model, added to the same modeGroup, so only one of the four operations can
        // be selected at a time.
        rbConvert.setModel(mode_correct);
        modeGroup.add(rbConvert);
        rbConvert.addActionListener(acl -> CaptionFactory.setPanelEnabled(pnlOptions, rbAdvanced.isSelected()));

        pnlTaskOptions = new JPanel();
        getContentPane().add(pnlTaskOptions, strings[73]);
        pnlTaskOptions.setLayout(new MigLayout("", strings[30], strings[10]));

        pnlCreateImages = new JPanel();
        pnlTaskOptions.add(pnlCreateImages, strings[17]);
        pnlCreateImages.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        pnlCreateImages.setLayout(new MigLayout("", strings[76], strings[18]));

        rbCreateImages = new JRadioButton(strings[19]);
        pnlCreateImages.add(rbCreateImages, strings[120]);
        // The ROTATE model, the fourth operation in modeGroup.
        rbCreateImages.setModel(mode_zspread);
        modeGroup.add(rbCreateImages);

        pnlImagesOptions = new JPanel();
        pnlImagesOptions.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        pnlCreateImages.add(pnlImagesOptions, strings[62]);
        pnlImagesOptions.setLayout(new MigLayout("", strings[55], strings[78]));

        rbAutosize = new JRadioButton(strings[20]);
        rbAutosize.setSelected(true);
        // The size choices use their own group, szGroup, so picking auto or manual sizing does not
        // change the selected operation.
        szGroup.add(rbAutosize);
        pnlImagesOptions.add(rbAutosize, strings[46]);

        rbManualSizes = new JRadioButton(strings[31]);
        szGroup.add(rbManualSizes);
        pnlImagesOptions.add(rbManualSizes, strings[111]);

        sp_mapSize = new JSpinner();
        // Ranges from 0 to 100 in steps of 25, starting at 0.
        sp_mapSize.setModel(new SpinnerNumberModel(0, 0, 100, 25));

        pnlImagesOptions.add(sp_mapSize, strings[116]);

        rbCreateImages.addActionListener(acl -> CaptionFactory.setPanelEnabled(pnlOptions, rbAdvanced.isSelected()));

        JPanel pnlIndication = new JPanel();
        getContentPane().add(pnlIndication, strings[6]);
        pnlIndication.setLayout(new MigLayout("", strings[131], strings[50]));

        lblFormat = new JLabel("");
        pnlIndication.add(lblFormat, strings[71]);

        progressBar = new JProgressBar();
        pnlIndication.add(progressBar, strings[68]);

        pnlLog = new JPanel();
        getContentPane().add(pnlLog, strings[12]);
        pnlLog.setLayout(new MigLayout(strings[34], strings[130], strings[54]));

        jsLog = new JTextArea();
        jsLog.setFont(new Font(strings[96], Font.PLAIN, 11));
        jsLog.setLineWrap(true);
        logScrollPane = new JScrollPane(jsLog);
        pnlLog.add(logScrollPane, strings[88]);

        JPanel pnlControl = new JPanel();
        getContentPane().add(pnlControl, strings[123]);
        pnlControl.setLayout(new MigLayout(strings[34], strings[15], strings[118]));

        pnlProcessors = new JPanel();
        pnlControl.add(pnlProcessors, strings[100]);
        pnlProcessors.setLayout(new MigLayout("", strings[124], strings[79]));

        lblProcessorCount = new JLabel(strings[39]);
        lblProcessorCount.setFont(new Font(strings[38], Font.PLAIN, 14));
        pnlProcessors.add(lblProcessorCount, strings[69]);

        sp_processors = new JSpinner();
        // Leaves two processors free but never goes below one: 8 processors give 6 as both default
        // and maximum, and 2 processors give max(0, 1) = 1.
        int upBoundary = Math.max(procCount - 2, 1);
        sp_processors.setModel(new SpinnerNumberModel(new Integer(upBoundary), new Integer(1), new Integer(upBoundary), new Integer(1)));
        sp_processors.setFont(new Font(strings[38], Font.PLAIN, 14));
        pnlProcessors.add(sp_processors, strings[94]);

        btnEx = new JButton(strings[2]);
        btnEx.setFont(new Font(strings[38], Font.PLAIN, 14));
        // Uses the static instance, so this action relies on main having assigned it.
        btnEx.addActionListener(al -> {
            instance.setVisible(false);
            instance.dispose();
            System.exit(0);

        });
        btnRun = new JButton(strings[92]);
        btnRun.setFont(new Font(strings[38], Font.PLAIN, 14));
        btnRun.setEnabled(false);
        btnRun.addActionListener(this::startOperation);
        pnlControl.add(btnRun, strings[21]);
        // The button ends up enabled only when the path exists on disk (which also rescans it) and
        // the offset parsed.
        btnRun.setEnabled(loadSourcePath() && ready);
        pnlControl.add(btnEx, strings[128]);

        // The minimum size is the packed size, so the window cannot shrink below what the layout
        // needs.
        pack();
        setMinimumSize(this.getSize());
        this.setLocationRelativeTo(null);
        this.setVisible(true);
        // When no settings are present, the flag is set to the negation of the value read at the
        // start of the constructor.
        if (Settings.current() == null) {
            RuntimeFlags2.setFlag(!initialFrameState);
        }

    }

    /**
     * Runs the selected operation over either the full or the filtered list; the local procCount
     * hides the static field of the same name and holds the spinner's worker count.
     */
    private void startOperation(ActionEvent ael) {
        boolean initialState = RuntimeFlags2.getAltFlag();
        OperationItem opItem = ((OperationItem) modeGroup.getSelection());
        var item = opItem.operation;
        var procCount = (Integer) sp_processors.getValue();
        var itemsToRun = sourceItems;
        // The filtered list is used only when the filter is ticked and has been applied, which is
        // when btnApplyFilter is disabled; otherwise every scanned item runs.
        if (chkEnableFilter.isSelected() && !btnApplyFilter.isEnabled()) itemsToRun = filteredItems;
        switch (item) {
            case ADJUST, REINIT, CORRECT, ROTATE -> {
                // startTask returns at once, because the work runs on its own thread.
                startTask(itemsToRun, item, procCount);
                // with the alternate flag cleared the error is logged as well
                if (!initialState) Log.logger.error(strings[72]);
            }
            // Any Operation constant other than the four listed only logs the message.
            default -> Log.logger.error(strings[72]);
        }
    }

    /**
     * The constructor already shows the frame; afterwards the close action is changed to dispose,
     * and the folder chooser is created, so it is still null while the constructor runs.
     */
    public static void main(String[] args) {
        Log.configure(strings[65]);

        instance = new BatchToolFrame();
        instance.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        instance.setVisible(true);
        folderChooser = new ExtendedFileChooser();
    }

    /**
     * The result depends only on whether the text parses as a float. The foreground colour is
     * always applied to txtOffset, whichever field is passed in. Example: "0.5" parses and gives
     * true, while "abc" throws NumberFormatException and gives false, with the text turned red.
     */
    boolean validateThreshold(JTextField source) {
        boolean retr;
        boolean initialState = RuntimeFlags2.getAltFlag();
        try {
            if (source.getText().indexOf("") > -1)
                source.setText(source.getText().replace("", ""));
            // Only the parse's success matters; its value is discarded.
            Float.parseFloat(source.getText());
            retr = true;

        } catch (NumberFormatException uiex) {
            retr = false;
        }
        if (retr) {
            txtOffset.setForeground(Color.BLACK);
            if (initialState) {
                return retr;
            }
        }
        txtOffset.setForeground(Color.RED);

        return retr;

    }


    /**
     * Returns false for a path that does not exist, leaving sourceItems and currentDirectory
     * unchanged. On success it rescans, records the directory, and, if a filter is ticked and
     * applied, refilters the new list so the applied filter carries over to the new folder.
     */
    final boolean loadSourcePath() {
        boolean result = false;
        String txtPath = this.txtPath.getText();

        final File folder = new File(txtPath);
        // exists() is also true for a plain file, so a file path is passed on to scanFolder as
        // well.
        if (folder.exists()) {
            result = true;
            sourceItems = scanFolder(folder);
            currentDirectory = folder;

            if (chkEnableFilter.isSelected()) {
                if (!btnApplyFilter.isEnabled()) filteredItems = filterByName(sourceItems);
            }

        }
        return result;
    }

    /**
     * Shows an orange status while scanning, then green with the item count when any items were
     * built, otherwise red.
     */
    private List<TileMapExporter> scanFolder(File folder) {
        lblStatus.setText(strings[119]);
        lblStatus.setFont(new Font(strings[38], Font.BOLD, 12));
        boolean initialState = RuntimeFlags2.getFlag();

        lblStatus.setForeground(Color.ORANGE);

        var itemz = FileNameFilter.listEntries(folder);
        // Entries without a document map to null instead of an exporter; the others each become a
        // TileMapExporter bound to this frame.
        List<TileMapExporter> zmaps = CollectionUtil.map(itemz, iq -> iq.getDocument() == null ? null : new TileMapExporter(this, iq.getDocument()), true);


        if (folder != null && folder.isDirectory()) {
            currentDirectory = folder;
        }

        if (!CollectionUtil.isEmpty(zmaps)) {
            lblStatus.setText(zmaps.size() + strings[28]);
            lblStatus.setFont(new Font(strings[38], Font.BOLD, 12));
            lblStatus.setForeground(new Color(0, 120, 0));
            // With the flag cleared, a non-empty result returns here with the green status; every
            // other path falls through to the red status below.
            if (!initialState) {
                return zmaps;
            }
        }

        lblStatus.setText(strings[26]);
        lblStatus.setFont(new Font(strings[38], Font.BOLD, 12));
        lblStatus.setForeground(Color.RED);

        return zmaps;
    }

    /**
     * Case-insensitive prefix match, since the filter text and each document name are both
     * upper-cased. Example: filter "ab" becomes "AB", so "Abbey" matches and "Cab" does not. Input
     * order is kept, and a new list is returned while the input is left untouched.
     */
    private List<TileMapExporter> filterByName(List<TileMapExporter> raw) {
        List<TileMapExporter> retr = new ArrayList<>();

        var model = txtFilter.getText().toUpperCase();
        Iterator<TileMapExporter> iterator = raw.iterator();
        while (iterator.hasNext()) {
            var item = iterator.next();
            boolean result = item.document.getName().toUpperCase().startsWith(model);
            if (result)
                retr.add(item);
        }
        return retr;
    }

    /**
     * Only the first dropped file is used; an empty array or a file that does not exist changes
     * nothing.
     */
    void onFilesDropped(File[] files) {
        if (files.length > 0) {
            File source = files[0];
            if (source.exists()) {
                String path = source.getAbsolutePath();
                this.txtPath.setText(path);
                btnRun.setEnabled(loadSourcePath() && ready);
            }
        }
    }

    /**
     * If the current path loads, the chooser opens there and lastPath remembers it. Only
     * directories can be picked. Cancelling leaves folder null and returns without changes.
     * Otherwise the path field is updated, and the folder is reloaded before the run button's
     * state is set.
     */
    private void chooseFolder() {
        if (loadSourcePath()) {
            lastPath = txtPath.getText();
            File folder = new File(lastPath);
            folderChooser.setCurrentDirectory(folder);
        }
        folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        folderChooser.setDialogTitle(strings[57]);
        File folder = null;

        int result = folderChooser.showOpenDialog(instance);
        instance.requestFocus();
        switch (result) {
            case JFileChooser.APPROVE_OPTION:
                if (folderChooser.getSelectedFile() != null) {
                    // A typed name that does not exist falls back to its parent; for example, a
                    // missing /data/maps/new becomes /data/maps.
                    if (folderChooser.getSelectedFile().exists()) folder = folderChooser.getSelectedFile();
                    else folder = new File(folderChooser.getSelectedFile().getParent());
                }
            default:
        }
        if (folder == null) return;
        this.txtPath.setText(folder.getAbsolutePath());
        btnRun.setEnabled(loadSourcePath() && ready);

    }

    /**
     * Logs a fixed message followed by the stack trace, and returns null typed as Void so it fits
     * callbacks that must return a Void.
     */
    private Void logError(Throwable ex) {
        Log.logger.error(strings[129]);
        Log.logger.error(Log.stackTrace(ex));
        return null;
    }

    /**
     * A new runner is built on every call and started on its own thread, so the event thread is
     * not blocked while items are processed.
     */
    private void startTask(List<TileMapExporter> itemz, Operation type, int workerCount) {
        ParallelRunner runner = new ParallelRunner(this, workerCount, type, itemz);
        new Thread(runner).start();
    }

    /**
     * Builds, on first use, a table indexed by Operation.ordinal(): ADJUST maps to 1, REINIT to 2,
     * CORRECT to 3 and ROTATE to 4, and any other constant stays 0. Two threads may both build it
     * at the same time, but they produce equal arrays. Each write is in its own try, so a
     * NoSuchFieldError for one constant leaves only that slot at zero.
     */
    static /* synthetic */ int[] getOperationOrdinals() {
        int[] operationOrdinals = BatchToolFrame.OPERATION_ORDINALS;
        if (operationOrdinals == null) {
            BatchToolFrame.OPERATION_ORDINALS = operationOrdinals = new int[Operation.values().length];
            try {
                operationOrdinals[Operation.ADJUST.ordinal()] = 1;
            } catch (NoSuchFieldError ex) {
            }
            try {
                operationOrdinals[Operation.CORRECT.ordinal()] = 3;
            } catch (NoSuchFieldError ex2) {
            }
            try {
                operationOrdinals[Operation.REINIT.ordinal()] = 2;
            } catch (NoSuchFieldError ex3) {
            }
            try {
                operationOrdinals[Operation.ROTATE.ordinal()] = 4;
            } catch (NoSuchFieldError ex4) {
            }
        }
        return operationOrdinals;
    }

    /**
     * Static entry point that logs the throwable through the given frame's logError.
     */
    static /* synthetic */ Void reportError(final BatchToolFrame batchToolFrame, final Throwable ex) {
        return batchToolFrame.logError(ex);
    }
}
