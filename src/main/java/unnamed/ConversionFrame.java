/*
 * Shows a fixed-size window where the user picks a source directory and a target file, then runs a
 * conversion and shows its result. Each of the two fields has its own chooser; the start button
 * starts out disabled and is turned on either when both fields are non-empty after a chooser is
 * approved or when a base directory is passed in. Pressing start scans the source path, reads the
 * files found, runs on a file created for the target path, and opens a ResultViewer on that
 * target. Labels, dialog titles and file-name parts come from a static table decoded once when the
 * class loads.
 */
package unnamed;

import java.io.File;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

public class ConversionFrame extends JFrame {

    private JTextField sourceField;
    private JTextField targetField;
    private JButton startButton;
    /**
     * Two separate choosers so that each keeps its own selection mode, filter and last folder
     * between uses.
     */
    private ExtendedFileChooser directoryChooser = null;
    private ExtendedFileChooser fileChooser = null;

    /**
     * Compared with equals to decide whether a field is filled in; a field that holds only spaces
     * still counts as filled.
     */
    private final static String EMPTY = "";
    private static final String[] STRINGS;

    static {
        // the texts are stored encoded in two blocks of length-prefixed chunks
        String[] decoded = new String[18];
        int count = 0;
        String data = "";
        int chunkLength = 31;
        int key = 121;
        boolean lastBlock = false;
        int position = 0;
        // Decodes like the other static table: chunks whose lengths come from the character after
        // each chunk, XORed with the key and a mask chosen by index modulo 7, then one switch to a
        // second block.
        while (position < data.length()) {
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 49;
                        break;
                    case 2:
                        mask = 14;
                        break;
                    case 3:
                        mask = 57;
                        break;
                    case 4:
                        mask = 84;
                        break;
                    case 5:
                        mask = 59;
                        break;
                    default:
                        mask = 51;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            if (position < data.length()) {
                chunkLength = data.charAt(position);
                position++;
            } else if (!lastBlock) {
                data = "";
                chunkLength = 3;
                key = 74;
                lastBlock = true;
                position = 0;
            } else {
                break;
            }
        }
        STRINGS = decoded;
    }

    /**
     * With no arguments the source field starts empty; an exception raised while building or
     * showing the window is printed, not rethrown.
     */
    public static void main(String args[]) {
        try {
            String dir = new String();
            if (args.length > 0) {
                dir = args[0];
            }
            ConversionFrame dialog = new ConversionFrame(dir);
            dialog.setVisible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The baseDir argument must not be null, because equals is called on it below; an empty string
     * means no preset source.
     */
    public ConversionFrame(String baseDir) {

        final String[] strings = STRINGS;
        setResizable(false);
        setTitle(strings[15]);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 190);
        final JPanel contentPanel = new JPanel();
        contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPanel);

        sourceField = new JTextField();
        sourceField.setColumns(10);

        JButton browseSourceButton = new JButton(strings[14]);
        // Only checked for null at the end of the constructor, where a non-null result triggers
        // Settings.load.
        String[] rfiles = SettingsFile.getStrings();
        JLabel sourceLabel = new JLabel(strings[7]);

        JLabel targetLabel = new JLabel(strings[2]);
        targetField = new JTextField();
        targetField.setColumns(10);
        // A relative name resolves against the working directory, so the default target depends on
        // where the program starts.
        targetField.setText(new File(strings[12]).getAbsolutePath());

        JButton browseTargetButton = new JButton(strings[1]);
        startButton = new JButton(strings[16]);
        // Enabled later only by the baseDir preset or by an approved chooser, and nothing here
        // turns it off again.
        startButton.setEnabled(false);
        String[] texts = rfiles;
        JButton exitButton = new JButton(strings[8]);

        directoryChooser = new ExtendedFileChooser();
        directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        directoryChooser.setDialogTitle(strings[0]);

        fileChooser = new ExtendedFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle(strings[10]);
        // Limits the file chooser to one extension, and the preselected file below gives it a
        // default name.
        FileNameExtensionFilter filter = new FileNameExtensionFilter(strings[6], strings[17]);
        fileChooser.setFileFilter(filter);
        fileChooser.setSelectedFile(new File(strings[3]));

        GroupLayout gl_contentPanel = new GroupLayout(contentPanel);
        // The two text fields share one column that starts at 325 pixels and can grow, with the
        // browse buttons 18 pixels to their right; start and exit split the bottom row, each
        // preferring 206 pixels.
        gl_contentPanel.setHorizontalGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
                .addGroup(gl_contentPanel.createSequentialGroup()
                        .addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
                                .addGroup(gl_contentPanel.createSequentialGroup()
                                        .addGap(2)
                                        .addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)

                                                .addGroup(Alignment.TRAILING, gl_contentPanel.createSequentialGroup()
                                                        .addGroup(gl_contentPanel
                                                                .createParallelGroup(Alignment.TRAILING)
                                                                .addComponent(sourceField, GroupLayout.DEFAULT_SIZE, 325,
                                                                        Short.MAX_VALUE)
                                                                .addComponent(targetField, GroupLayout.DEFAULT_SIZE, 325,
                                                                        Short.MAX_VALUE))
                                                        .addGap(18)
                                                        .addGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING)
                                                                .addComponent(browseTargetButton)
                                                                .addComponent(browseSourceButton)))
                                                .addGroup(gl_contentPanel.createSequentialGroup()
                                                        .addComponent(startButton, GroupLayout.DEFAULT_SIZE, 206,
                                                                Short.MAX_VALUE)
                                                        .addPreferredGap(ComponentPlacement.UNRELATED)
                                                        .addComponent(exitButton, GroupLayout.DEFAULT_SIZE, 206,
                                                                Short.MAX_VALUE))))
                                .addGroup(gl_contentPanel.createSequentialGroup().addContainerGap().addComponent(sourceLabel))
                                .addGroup(gl_contentPanel.createSequentialGroup().addContainerGap()
                                        .addComponent(targetLabel)))
                        .addContainerGap()));
        // Rows from top to bottom: source label, source field and button on one baseline, target
        // label, target field and button, a 7 pixel gap, then exit and start, with a trailing gap
        // of at least 32.
        gl_contentPanel.setVerticalGroup(gl_contentPanel.createParallelGroup(Alignment.LEADING).addGroup(gl_contentPanel
                .createSequentialGroup()
                .addComponent(sourceLabel).addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(sourceField, GroupLayout.PREFERRED_SIZE, 22,
                                GroupLayout.PREFERRED_SIZE)
                        .addComponent(browseSourceButton))
                .addPreferredGap(ComponentPlacement.RELATED).addComponent(targetLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(targetField, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(browseTargetButton))
                .addGap(7)
                .addGroup(gl_contentPanel.createParallelGroup(Alignment.BASELINE)
                        .addComponent(exitButton).addComponent(startButton))
                .addContainerGap(32, Short.MAX_VALUE)));
        contentPanel.setLayout(gl_contentPanel);

        browseSourceButton.addActionListener(e -> {
            browseSource();
        });

        browseTargetButton.addActionListener(e -> {
            browseTarget();
        });

        // These steps run in this order inside the listener, and each must return before the next
        // starts, so the result window opens only after the run returns.
        startButton.addActionListener(e -> {
            ResultViewer r = null;
            ConfigFinder.scan(sourceField.getText());
            ConfigLoader.readFiles();
            Runner.run(SettingsFile.createFile(targetField.getText()));
            r = new ResultViewer(new File(targetField.getText()), this);
            r.setVisible(true);
        });

        // Exits the whole program with status 2 instead of only closing the window.
        exitButton.addActionListener(e -> {
            setVisible(false);
            System.exit(2);
        });

        // A preset source enables start right away, without checking that both fields hold usable
        // paths.
        if(!baseDir.equals(EMPTY)) {
            sourceField.setText(baseDir);
            Log.logger.info(strings[13] + sourceField.getText());
            // Uses the source's parent path, for example "/data/in" gives "/data" plus entry 4; a
            // source with no separator makes lastIndexOf return -1, and substring then throws.
            targetField.setText(sourceField.getText().substring(0, sourceField.getText().lastIndexOf(File.separatorChar)) + strings[4]);
            Log.logger.info(strings[11] + targetField.getText());
            startButton.setEnabled(true);
        }

        if(texts != null) {
            // The array passed in has five slots, all null, since a new reference array starts
            // empty.
            Settings.load(new Settings[5]);
        }

    }

    private void browseSource() {
        // The chooser is modal; focus is requested back on the frame once it closes, whatever the
        // result.
        int result = directoryChooser.showOpenDialog(ConversionFrame.this);
        requestFocus();
        // Only an approved choice changes anything; cancel or error leaves both fields and the
        // button as they were.
        switch (result) {
            case JFileChooser.APPROVE_OPTION:
                if (directoryChooser.getSelectedFile() != null) {
                    sourceField.setText(directoryChooser.getSelectedFile().getAbsolutePath());
                    if (!sourceField.getText().equals(EMPTY)) {
                        if (!targetField.getText().equals(EMPTY)) {
                            startButton.setEnabled(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private void browseTarget() {
        int result = fileChooser.showOpenDialog(ConversionFrame.this);
        requestFocus();
        switch (result) {
            case JFileChooser.APPROVE_OPTION:
                if (fileChooser.getSelectedFile() != null) {
                    targetField.setText(fileChooser.getSelectedFile().getAbsolutePath());
                    // Adds entry 9 to the chosen path unless it already ends with entry 5, so the
                    // target file gets the expected ending.
                    if (!targetField.getText().endsWith(STRINGS[5])) {
                        targetField.setText(targetField.getText() + STRINGS[9]);
                    }
                    if (!sourceField.getText().equals(EMPTY)) {
                        if (!targetField.getText().equals(EMPTY)) {
                            startButton.setEnabled(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
