/*
 * Builds a Swing window that shows four vectors read from a file dropped onto the path field, and
 * derives an axis-angle rotation from three of them. Dropping a file runs onFilesDropped, which
 * writes the file's path into filePathField and then calls loadFromPath. loadFromPath reads the
 * vectors through Archive and MatrixUtil.convert, stores them in fields, and fills the text
 * fields. The compute button runs computeAxisAngle, which reads those stored vectors, so it does
 * nothing until a load has set firstVector. Every label text, layout constraint, font name and
 * number format comes from the STRINGS table, which the static initializer fills before any window
 * is built.
 */
package unnamed;

import java.awt.EventQueue;
import java.awt.Font;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import org.jogamp.vecmath.AxisAngle4d;

import geom.Vector3;
import geom.Vector33;

public class PoseViewer extends JFrame {

    private JPanel contentPanel;
    private JTextField filePathField;
    private JTextField secondVectorXField;
    private JTextField secondVectorYField;
    private JTextField secondVectorZField;
    private JPanel thirdVectorPanel;
    private JLabel secondVectorLabel;
    private JLabel thirdVectorLabel;
    private JTextField thirdVectorXField;
    private JTextField thirdVectorYField;
    private JTextField thirdVectorZField;
    private JPanel fourthVectorPanel;
    private JLabel fourthVectorLabel;
    private JTextField fourthVectorXField;
    private JTextField fourthVectorYField;
    private JTextField fourthVectorZField;
    private JPanel firstVectorPanel;
    private JLabel firstVectorLabel;
    private JTextField firstVectorXField;
    private JTextField firstVectorYField;
    private JTextField firstVectorZField;
    private JPanel vectorsPanel;
    private JButton leftButton;
    private JPanel buttonPanel;
    private JButton rightButton;
    private JPanel actionPanel;
    private JButton computeButton;
    private JButton resetButton;
    private JPanel resultPanel;
    private JPanel displayVectorPanel;
    private JLabel displayLabel;
    private JTextField displayVectorXField;
    private JTextField displayVectorYField;
    private JTextField displayVectorZField;
    private JPanel axisVectorPanel;
    private JLabel axisLabel;
    private JTextField axisXField;
    private JTextField axisYField;
    private JTextField axisZField;
    private JPanel anglePanel;
    private JLabel angleLabel;
    private JTextField angleField;

    private JLabel pathLabel;
    private JTextField pathField;

    /**
     * Loaded vectors stay null until loadFromPath reads a file, and loadFromPath sets all four
     * together. firstVector is a Vector33 while the other three are Vector3, and only the other
     * three feed the axis-angle computation.
     */
    private Vector33 firstVector;
    private Vector3 secondVector;
    private Vector3 thirdVector;
    private Vector3 fourthVector;

    /**
     * Replaced by a reference to firstVector on each compute, so after the first compute it shares
     * that object rather than holding its own copy.
     */
    private Vector33 displayVector = new Vector33();
    /**
     * One instance is kept for the window's whole life and overwritten in place on each compute.
     */
    private Vector3 axisVector = new Vector3();
    private double angle = 0;

    /**
     * Holds 54 slots, filled in order by the static initializer. The constructor reads entries by
     * index as label text, MigLayout constraints and font names. loadFromPath and computeAxisAngle
     * pass entries to String.format as number patterns.
     */
    private static final String[] STRINGS;

    // Decodes the packed, XOR-masked UI strings: two parts, each a run of length-prefixed chunks.
    static {
        // The array size caps the number of chunks across both parts; a 55th chunk would throw
        // ArrayIndexOutOfBoundsException.
        String[] decoded = new String[54];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // Only the first chunk's length is given here. Each later length is read from the
        // character that follows the previous chunk.
        int chunkLength = 14;
        // Starts one before the data because the loop pre-increments position before it cuts a
        // chunk.
        int position = -1;
        int key = 127;
        boolean secondPart = false;
        // The mask repeats every 7 characters and is XORed with the current part's key. For
        // example, in the first part with key 127, character 0 is XORed with 127 ^ 120 = 7 and
        // character 1 with 127 ^ 91 = 36.
        int[] mask = {120, 91, 52, 21, 95, 37, 27};
        while (position + 1 < packedLength) {
            position++;
            // substring throws StringIndexOutOfBoundsException if a length character points past
            // the end of the data.
            char[] chars = packed.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                chars[index] = (char) (chars[index] ^ (key ^ mask[index % 7]));
                index++;
            } while (index < chars.length);
            // Interning lets equal decoded strings share one instance.
            decoded[count++] = new String(chars).intern();
            // Moves position onto the length character that follows the chunk. On the next pass
            // the loop's increment steps past it to the start of the next chunk.
            position += chunkLength;
            if (position < packedLength) {
                chunkLength = packed.charAt(position);
                continue;
            }
            // Once the second part runs out the decoding is finished, so the table holds whatever
            // was decoded from both parts.
            if (secondPart) {
                break;
            }
            // Switches to the second part with its own first chunk length of 31 and key 92.
            // Position goes back to -1 so the same pre-increment logic applies.
            packed = "";
            packedLength = packed.length();
            chunkLength = 31;
            position = -1;
            key = 92;
            secondPart = true;
        }
        STRINGS = decoded;
    }


    public static void main(String[] args) {
        // Runs the window construction on the event dispatch thread, as Swing requires for
        // creating components.
        EventQueue.invokeLater(new AppLauncher());
    }

    /** Opens the pose viewer for PoseViewer's main. */
    static class AppLauncher implements Runnable {
        @Override
        public void run() {
            try {
                // An exception during construction is logged with its stack trace instead of
                // propagating, so the event thread keeps running but no window appears.
                new PoseViewer().setVisible(true);
            } catch (Exception e) {
                Log.logger.error(Log.stackTrace(e));
            }
        }
    }


    /**
     * Builds the component tree from top to bottom: a path row, a block of four vector rows, two
     * button rows, the result rows and a second path row. Each vector row is a label followed by
     * three right-aligned text fields of 10 columns for x, y and z.
     */
    public PoseViewer() {
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 450, 552);
        this.contentPanel = new JPanel();
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(this.contentPanel);
        this.contentPanel.setLayout(new MigLayout("", STRINGS[38], STRINGS[36]));

        JLabel label_2 = new JLabel(STRINGS[47]);
        this.contentPanel.add(label_2, STRINGS[28]);

        this.filePathField = new JTextField();
        this.contentPanel.add(this.filePathField, STRINGS[15]);
        this.filePathField.setColumns(10);

        // The binding forwards dropped files to onFilesDropped; the true flag and the binding's
        // behaviour are set by ComboBinding.
        new ComboBinding(this.filePathField, true, (files) -> onFilesDropped(files));
        // Read before the components are built but only used at the very end, where a null result
        // makes the constructor call FlowState.set with a new two-element array whose entries are
        // null.
        String[] flags = RuntimeFlags.get();

        this.vectorsPanel = new JPanel();
        this.contentPanel.add(this.vectorsPanel, STRINGS[3]);
        this.vectorsPanel.setLayout(new MigLayout("", STRINGS[41], STRINGS[19]));

        this.firstVectorPanel = new JPanel();
        this.vectorsPanel.add(this.firstVectorPanel, STRINGS[33]);
        this.firstVectorPanel.setLayout(new MigLayout(STRINGS[16], STRINGS[52], STRINGS[30]));

        this.firstVectorLabel = new JLabel(STRINGS[8]);
        this.firstVectorPanel.add(this.firstVectorLabel, STRINGS[23]);

        this.firstVectorXField = new JTextField();
        this.firstVectorXField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.firstVectorXField.setColumns(10);
        this.firstVectorPanel.add(this.firstVectorXField, STRINGS[5]);

        this.firstVectorYField = new JTextField();
        this.firstVectorYField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.firstVectorYField.setColumns(10);
        this.firstVectorPanel.add(this.firstVectorYField, STRINGS[9]);

        this.firstVectorZField = new JTextField();
        this.firstVectorZField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.firstVectorZField.setColumns(10);
        this.firstVectorPanel.add(this.firstVectorZField, STRINGS[10]);

        JPanel secondVectorPanel = new JPanel();
        this.vectorsPanel.add(secondVectorPanel, STRINGS[27]);
        secondVectorPanel.setLayout(new MigLayout(STRINGS[1], STRINGS[17], STRINGS[44]));

        this.secondVectorLabel = new JLabel(STRINGS[31]);
        secondVectorPanel.add(this.secondVectorLabel, STRINGS[26]);

        this.secondVectorXField = new JTextField();
        this.secondVectorXField.setHorizontalAlignment(SwingConstants.TRAILING);
        secondVectorPanel.add(this.secondVectorXField, STRINGS[5]);
        this.secondVectorXField.setColumns(10);

        this.secondVectorYField = new JTextField();
        this.secondVectorYField.setHorizontalAlignment(SwingConstants.TRAILING);
        secondVectorPanel.add(this.secondVectorYField, STRINGS[2]);
        this.secondVectorYField.setColumns(10);

        this.secondVectorZField = new JTextField();
        this.secondVectorZField.setHorizontalAlignment(SwingConstants.TRAILING);
        secondVectorPanel.add(this.secondVectorZField, STRINGS[49]);
        this.secondVectorZField.setColumns(10);

        this.thirdVectorPanel = new JPanel();
        this.vectorsPanel.add(this.thirdVectorPanel, STRINGS[37]);
        this.thirdVectorPanel.setLayout(new MigLayout(STRINGS[1], STRINGS[17], STRINGS[44]));

        this.thirdVectorLabel = new JLabel(STRINGS[42]);
        this.thirdVectorPanel.add(this.thirdVectorLabel, STRINGS[14]);

        this.thirdVectorXField = new JTextField();
        this.thirdVectorXField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.thirdVectorXField.setColumns(10);
        this.thirdVectorPanel.add(this.thirdVectorXField, STRINGS[5]);

        this.thirdVectorYField = new JTextField();
        this.thirdVectorYField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.thirdVectorYField.setColumns(10);
        this.thirdVectorPanel.add(this.thirdVectorYField, STRINGS[2]);

        this.thirdVectorZField = new JTextField();
        this.thirdVectorZField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.thirdVectorZField.setColumns(10);
        this.thirdVectorPanel.add(this.thirdVectorZField, STRINGS[49]);

        this.fourthVectorPanel = new JPanel();
        this.vectorsPanel.add(this.fourthVectorPanel, STRINGS[32]);
        this.fourthVectorPanel.setLayout(new MigLayout(STRINGS[1], STRINGS[17], STRINGS[44]));

        this.fourthVectorLabel = new JLabel(STRINGS[20]);
        this.fourthVectorPanel.add(this.fourthVectorLabel, STRINGS[39]);

        this.fourthVectorXField = new JTextField();
        this.fourthVectorXField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.fourthVectorXField.setColumns(10);
        this.fourthVectorPanel.add(this.fourthVectorXField, STRINGS[5]);

        this.fourthVectorYField = new JTextField();
        this.fourthVectorYField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.fourthVectorYField.setColumns(10);
        this.fourthVectorPanel.add(this.fourthVectorYField, STRINGS[2]);

        this.fourthVectorZField = new JTextField();
        this.fourthVectorZField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.fourthVectorZField.setColumns(10);
        this.fourthVectorPanel.add(this.fourthVectorZField, STRINGS[49]);

        this.buttonPanel = new JPanel();
        this.contentPanel.add(this.buttonPanel, STRINGS[21]);
        this.buttonPanel.setLayout(new MigLayout("", STRINGS[45], STRINGS[44]));

        this.leftButton = new JButton("");
        this.leftButton.setFont(new Font(STRINGS[51], Font.BOLD, 16));
        this.buttonPanel.add(this.leftButton, STRINGS[0]);

        this.rightButton = new JButton("");
        this.rightButton.setFont(new Font(STRINGS[34], Font.BOLD, 16));
        this.buttonPanel.add(this.rightButton, STRINGS[5]);

        this.actionPanel = new JPanel();
        this.contentPanel.add(this.actionPanel, STRINGS[25]);
        this.actionPanel.setLayout(new MigLayout("", STRINGS[18], STRINGS[44]));

        this.computeButton = new JButton("");
        // The only listener attached among the four buttons in this constructor.
        this.computeButton.addActionListener((arg0) -> computeAxisAngle());
        this.computeButton.setFont(new Font(STRINGS[34], Font.BOLD, 16));
        this.actionPanel.add(this.computeButton, STRINGS[0]);

        this.resetButton = new JButton("");
        this.resetButton.setFont(new Font(STRINGS[34], Font.BOLD, 16));
        this.actionPanel.add(this.resetButton, STRINGS[5]);

        this.resultPanel = new JPanel();
        this.contentPanel.add(this.resultPanel, STRINGS[29]);
        this.resultPanel.setLayout(new MigLayout("", STRINGS[12], STRINGS[53]));

        this.displayVectorPanel = new JPanel();
        this.resultPanel.add(this.displayVectorPanel, STRINGS[4]);
        this.displayVectorPanel.setLayout(new MigLayout("", STRINGS[17], STRINGS[35]));

        this.displayLabel = new JLabel(STRINGS[7]);
        this.displayVectorPanel.add(this.displayLabel, STRINGS[39]);

        this.displayVectorXField = new JTextField();
        this.displayVectorXField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.displayVectorXField.setColumns(10);
        this.displayVectorPanel.add(this.displayVectorXField, STRINGS[5]);

        this.displayVectorYField = new JTextField();
        this.displayVectorYField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.displayVectorYField.setColumns(10);
        this.displayVectorPanel.add(this.displayVectorYField, STRINGS[2]);

        this.displayVectorZField = new JTextField();
        this.displayVectorZField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.displayVectorZField.setColumns(10);
        this.displayVectorPanel.add(this.displayVectorZField, STRINGS[49]);

        this.axisVectorPanel = new JPanel();
        this.resultPanel.add(this.axisVectorPanel, STRINGS[43]);
        this.axisVectorPanel.setLayout(new MigLayout("", STRINGS[17], STRINGS[44]));

        this.axisLabel = new JLabel(STRINGS[13]);
        this.axisVectorPanel.add(this.axisLabel, STRINGS[39]);

        this.axisXField = new JTextField();
        this.axisXField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.axisXField.setColumns(10);
        this.axisVectorPanel.add(this.axisXField, STRINGS[5]);

        this.axisYField = new JTextField();
        this.axisYField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.axisYField.setColumns(10);
        this.axisVectorPanel.add(this.axisYField, STRINGS[2]);

        this.axisZField = new JTextField();
        this.axisZField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.axisZField.setColumns(10);
        this.axisVectorPanel.add(this.axisZField, STRINGS[49]);

        this.anglePanel = new JPanel();
        this.resultPanel.add(this.anglePanel, STRINGS[46]);
        this.anglePanel.setLayout(new MigLayout("", STRINGS[6], STRINGS[44]));

        this.angleLabel = new JLabel(STRINGS[50]);
        this.anglePanel.add(this.angleLabel, STRINGS[39]);

        this.angleField = new JTextField();
        this.angleField.setHorizontalAlignment(SwingConstants.TRAILING);
        this.angleField.setColumns(10);
        this.anglePanel.add(this.angleField, STRINGS[5]);

        this.pathLabel = new JLabel(STRINGS[48]);
        this.contentPanel.add(this.pathLabel, STRINGS[24]);

        this.pathField = new JTextField();
        this.pathField.setColumns(10);
        this.contentPanel.add(this.pathField, STRINGS[40]);

        if (flags == null) {
            FlowState.set(new FlowState[2]);
        }
    }


    /**
     * Uses only the first dropped file. An empty array or a path that does not exist changes
     * nothing. The path goes into filePathField before loadFromPath runs because loadFromPath
     * reads the path from that field, not from a parameter.
     */
    private void onFilesDropped(File[] files) {
        if (files.length > 0) {
            File file = files[0];

            if (file.exists()) {
                String path = file.getAbsolutePath();

                this.filePathField.setText(path);

                loadFromPath();
            }
        }
    }


    /**
     * Returns true whether or not a file was loaded. If the path in filePathField does not exist,
     * the stored vectors and all text fields keep their previous values.
     */
    private boolean loadFromPath() {
        String path = this.filePathField.getText();
        File file = new File(path);

        if (file.exists()) {
            // Opens the archive at the file's path with null as the second constructor argument.
            // Any exception Archive or the getters throw propagates to the caller.
            Archive archive = new Archive(file.toPath(), null);

            if (archive != null) {
                // All four vectors are replaced before any field is written, so computeAxisAngle
                // sees a complete set from the same file. MatrixUtil.convert turns each archive
                // value into the geom type stored here.
                this.firstVector = MatrixUtil.convert(archive.getFirstVector());
                this.secondVector = MatrixUtil.convert(archive.getSecondVector());
                this.fourthVector = MatrixUtil.convert(archive.getFourthVector());
                this.thirdVector = MatrixUtil.convert(archive.getThirdVector());

                // Each component is formatted with the pattern in STRINGS[11] and written to its
                // matching x, y or z field.
                this.firstVectorXField.setText(String.format(STRINGS[11], this.firstVector.x));
                this.firstVectorYField.setText(String.format(STRINGS[11], this.firstVector.y));
                this.firstVectorZField.setText(String.format(STRINGS[11], this.firstVector.z));

                this.secondVectorXField.setText(String.format(STRINGS[11], this.secondVector.x));
                this.secondVectorYField.setText(String.format(STRINGS[11], this.secondVector.y));
                this.secondVectorZField.setText(String.format(STRINGS[11], this.secondVector.z));

                this.thirdVectorXField.setText(String.format(STRINGS[11], this.thirdVector.x));
                this.thirdVectorYField.setText(String.format(STRINGS[11], this.thirdVector.y));
                this.thirdVectorZField.setText(String.format(STRINGS[11], this.thirdVector.z));

                this.fourthVectorXField.setText(String.format(STRINGS[11], this.fourthVector.x));
                this.fourthVectorYField.setText(String.format(STRINGS[11], this.fourthVector.y));
                this.fourthVectorZField.setText(String.format(STRINGS[11], this.fourthVector.z));
            }
        }
        return true;
    }


    /**
     * Guards only on firstVector, because loadFromPath sets the other three vectors in the same
     * step.
     */
    private void computeAxisAngle() {
        if (this.firstVector == null) {
            return;
        }
        // Zeroing first means a null result from AngleUtil shows a zero axis and zero angle
        // instead of the values from an earlier compute.
        this.axisVector.x = 0;
        this.axisVector.y = 0;
        this.axisVector.z = 0;
        this.angle = 0;

        // The axis-angle is derived from the second, third and fourth vectors only; the first
        // vector takes no part in it.
        AxisAngle4d result = AngleUtil.fromVectors(this.secondVector, this.thirdVector, this.fourthVector);

        if (result != null) {
            this.axisVector.x = result.x;
            this.axisVector.y = result.y;
            this.axisVector.z = result.z;
            this.angle = result.angle;
        }

        // The first vector is shown unchanged in the result rows next to the computed axis and
        // angle.
        this.displayVector = this.firstVector;

        this.displayVectorXField.setText(String.format(STRINGS[22], displayVector.x));
        this.displayVectorYField.setText(String.format(STRINGS[11], displayVector.y));
        this.displayVectorZField.setText(String.format(STRINGS[11], displayVector.z));
        // The angle is shown as the raw angle value of the AxisAngle4d, formatted with the same
        // pattern as the vector components.
        this.angleField.setText(String.format(STRINGS[11], angle));
        this.axisXField.setText(String.format(STRINGS[11], axisVector.x));
        this.axisYField.setText(String.format(STRINGS[11], axisVector.y));
        this.axisZField.setText(String.format(STRINGS[11], axisVector.z));
    }
}
