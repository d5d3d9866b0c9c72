/*
 * Builds an always-on-top Swing frame for posing the part behind a Gantt task, then applies that
 * pose to the part and, recursively, to its child tasks' parts. The constructor lays out nested
 * MigLayout panels. These hold a button that applies an identity matrix, a button that resets the
 * sliders, up to six sliders built from the node's extra-data rows, and a time slider when the
 * node has a resource. Shared fields hold offset, spin, pivot and seeded rotation/translation
 * values. applyPose turns offset, spin and pivot into one matrix, applies it to the part, and
 * hands it to applyToChildren. The constructor calls resetSliders last, so the neutral pose is
 * applied only after every slider exists.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import geom.Matrix;
import geom.Matrix4;
import geom.Vector3;
import geom.Vector33;

import net.miginfocom.swing.MigLayout;

public class PoseDialog extends JFrame
{

    /*
     * Declare data fields
     */
    private JPanel mainPanel;
    private JPanel actionsPanel;
    private JPanel identityPanel;
    private JPanel sliderPanel;
    private JPanel timePanel;
    AppController session;
    GanttTask node;
    /**
     * Translation used by applyPose after it passes through the project transform; resetSliders
     * sets it back to zero.
     */
    Vector3 offset = new Vector3();
    /**
     * Seeded by createSlider with the midpoint of the slider row whose name matches the
     * corresponding table entry.
     */
    double rotationX = 0D;
    double rotationY = 0D;
    double rotationZ = 0D;
    /**
     * Pivot coordinates passed to AngleUtil.buildTransform on every applyPose.
     */
    Vector3 pivot = AngleUtil2.getDefaultPivot();
    double  spin  = 0D;
    double translationX = 0D;
    double translationY = 0D;
    double translationZ = 0D;
    /**
     * Each slider stays null when its row is disabled or hidden, so resetSliders checks every one
     * before use.
     */
    private JSlider sliderA;
    private JSlider sliderB;
    private JSlider sliderC;
    private JSlider sliderD;
    private JSlider sliderE;
    private JSlider sliderF;
    /**
     * Created only when the node has a resource; otherwise it remains null.
     */
    private JSlider timeSlider;

    public PoseDialog(MainWindow owner, GanttTask node)
    {
        // Returning here leaves the frame without a content pane or any panels.
        if(node == null)
            return;

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setBounds(100, 100, 700, 300);
        setPreferredSize(new Dimension(700,700));
        mainPanel = new JPanel();
        mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(mainPanel);
        mainPanel.setLayout(new MigLayout("", strings[23], strings[29]));
        setAlwaysOnTop(true);

        session = owner.getController().getAppController();
        this.node = node;
        final Document2 part = this.node.getTarget();
        // A task without a target part gets the frame and main panel but no controls.
        if(part == null)
            return;

        if(this.node == null)
            return;

        actionsPanel = new JPanel();
        actionsPanel.setLayout(new MigLayout("", strings[1], strings[3]));
        mainPanel.add(actionsPanel, strings[10] );

        identityPanel = new JPanel();
        identityPanel.setLayout(new MigLayout("", strings[1], strings[2]));
        identityPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[26], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        actionsPanel.add(identityPanel, strings[10]);
        final JLabel name = new JLabel(strings[25]);
        identityPanel.add(name, strings[0]);
        final JLabel value = new JLabel(part.getDisplayName());
        identityPanel.add(value, strings[9]);
        final JButton applyIdentity = new JButton(strings[28]);
        // Applies an identity matrix with the part's default attributes, then dispatches the part
        // through MainWindow; the slider fields are left unchanged.
        applyIdentity.addActionListener(evt ->
        {
            Matrix identity = new Matrix();
            identity.setIdentity();
            part.applyTransform(identity, part.getDefaultAttributes(), true, true, true);
            MainWindow.dispatchEvent(part);
        });

        identityPanel.add(applyIdentity, strings[17]);
        final JButton resetSliders = new JButton(strings[7]);
        resetSliders.addActionListener(evt -> resetSliders());
        identityPanel.add(resetSliders, strings[16] );

        sliderPanel = new JPanel();
        sliderPanel.setLayout(new MigLayout("", strings[1], strings[2]));
        sliderPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[4], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        actionsPanel.add(sliderPanel, strings[32]);
        final RowValues A = this.node.getExtraData().first;
        final RowValues B = this.node.getExtraData().second;
        final RowValues C = this.node.getExtraData().third;
        final RowValues D = this.node.getExtraData().fourth;
        final RowValues E = this.node.getExtraData().fifth;
        final RowValues F = this.node.getExtraData().sixth;
        // One counter is shared by all six calls, so each slider that is actually created takes
        // the next grid row, and skipped rows leave no gap.
        final Counter row = new Counter(0);
        sliderA = createSlider(A, row);
        sliderB = createSlider(B, row);
        sliderC = createSlider(C, row);
        sliderD = createSlider(D, row);
        sliderE = createSlider(E, row);
        sliderF = createSlider(F, row);
        timePanel = new JPanel();
        timePanel.setLayout(new MigLayout("", strings[1], strings[2]));
        timePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[22], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        actionsPanel.add(timePanel, strings[18] );

        // The node's current attributes are stored as its anchor before the time slider is built.
        if (this.node.getResource() != null)
        {
            PropertyMap props = this.node.getAttributes();
            this.node.setAnchorAttributes(props);
            timeSlider = createTimeSlider();
        }

        this.node.refreshAttributes();
        if (this.node.getResource() != null)
            this.node.flushResource();

        // Runs last so that the sliders are centred and applyPose runs with every panel in place.
        resetSliders();
    }

    /**
     * Set sliders to neutral
     */
    @Deprecated
    private void resetSliders()
    {
        // Zeroes the translation and spin that applyPose reads. Each slider then moves to the
        // integer midpoint of its range: -180..180 gives 0, 0..5 gives 2.
        offset.set(0F, 0F, 0F);
        spin = 0.0;

        if (sliderA != null)
            sliderA.setValue((sliderA.getMaximum() + sliderA.getMinimum()) / 2);
        if (sliderB != null)
            sliderB.setValue((sliderB.getMaximum() + sliderB.getMinimum()) / 2);
        if (sliderC != null)
            sliderC.setValue((sliderC.getMaximum() + sliderC.getMinimum()) / 2);
        if (sliderD != null)
            sliderD.setValue((sliderD.getMaximum() + sliderD.getMinimum()) / 2);
        if (sliderE != null)
            sliderE.setValue((sliderE.getMaximum() + sliderE.getMinimum()) / 2);
        if (sliderF != null)
            sliderF.setValue((sliderF.getMaximum() + sliderF.getMinimum()) / 2);
        // Zero on the time slider is the node's start date.
        if (timeSlider != null)
            timeSlider.setValue(0);

        // Propagates to children and reads the node's attributes, not the part defaults.
        this.applyPose(true, true);                     // reset to neutral pose
    }

    /**
     * Creates the time slider
     *
     * @return A slider
     */
    private JSlider createTimeSlider()
    {
        final String labelText = strings[6];
        final JLabel name = new JLabel(labelText);
        final String labelConstraints = strings[12];
        timePanel.add(name, labelConstraints);
        final long timeBase = this.node.getStartDate().getTimeInMillis();
        // Slider range is the task length in whole seconds: a one-hour task gives 0..3600 with
        // major ticks every 360. The value is narrowed to int, and a span under ten seconds gives
        // a tick spacing of 0.
        final long span = (this.node.getEndDate().getTimeInMillis() - timeBase) / 1000;        // seconds
        JSlider time = new JSlider(JSlider.HORIZONTAL, 0, (int)span, 0);
        // The listener gets the start time in milliseconds, which matches slider value 0.
        time.addChangeListener(new SeekSliderListener(this, timeBase));
        final int ticks = 10;
        time.setMajorTickSpacing((int)span / ticks);
        time.setPaintTicks(true);
        time.setPaintLabels(true);
        final String sliderConstraints = strings[21];
        timePanel.add(time, sliderConstraints);
        return time;
    }

    /**
     * Creates a slider for the given row, or none when the row is not shown.
     *
     * @param row the data row
     * @param count the grid row counter, advanced for each slider added
     *
     * @return A slider, or null
     */
    @Deprecated
    private JSlider createSlider(final RowValues row, final Counter count)
    {
        String[] array = EntryFrame.getStringTable();
        JSlider slider = null;
        if(row.enabled && row.visible)
        {
            final JLabel name = new JLabel(row.name);
            final int row2 = count.getCount();
            final String labelPrefix = strings[15];
            final String labelSuffix = strings[5];
            sliderPanel.add(name, new StringBuilder().append(labelPrefix).append(row2).append(labelSuffix).toString());
            // The sum is cast to int before halving, so fractions are dropped: min 0.0, max 45.0
            // gives 22.
            final int middle = (int) (row.min + row.max) / 2;
            slider = new JSlider(JSlider.HORIZONTAL, (int) row.min, (int) row.max, middle);
            // If the name matches one of six table entries, the matching rotation or translation
            // field is seeded with the midpoint. When EntryFrame's table is null, the block stops
            // at the first match; otherwise every comparison still runs.
            matched:
            {
                if(row.name.equals(strings[11]))
                {
                    rotationX = middle;
                    if(array == null)
                        break matched;
                }
                if(row.name.equals(strings[8]))
                {
                    rotationY = middle;
                    if(array == null)
                        break matched;
                }
                if(row.name.equals(strings[19]))
                {
                    rotationZ = middle;
                    if(array == null)
                        break matched;
                }
                if(row.name.equals(strings[24]))
                {
                    translationX = middle;
                    if(array == null)
                        break matched;
                }
                if(row.name.equals(strings[20]))
                {
                    translationY = middle;
                    if(array == null)
                        break matched;
                }
                if(row.name.equals(strings[27]))
                    translationZ = middle;
            }
            // The listener is given this dialog, the starting midpoint and the row.
            slider.addChangeListener(new SliderListener(this, middle, row));
            slider.setMajorTickSpacing((int) row.tickSpacing);
            slider.setPaintTicks(true);
            slider.setPaintLabels(true);
            final String sliderPrefix = strings[31];
            final String sliderSuffix = strings[13];
            // Uses the same counter value as the label so both share one grid row. The counter is
            // then advanced for the next created slider.
            sliderPanel.add(slider, new StringBuilder().append(sliderPrefix).append(count.getCount()).append(sliderSuffix).toString());
            count.setCount(count.getCount() + 1);
        }
        return slider;
    }


    /**
     * Apply the position and orientation while manipulating the sliders.
     * The offset and pose are applied first to the selected part,
     * then the corresponding adjustment is made for the part's child parts.
     *
     * @param propagate - passes to the part's children
     * @param relative  - true uses the node's attributes, false the part's own properties
     */
    @Deprecated
    void applyPose(boolean propagate, boolean relative)
    {
        Project4 doc = Registry2.getInstance().getProject();
        // The offset and a unit vector both pass through the project's transform. The unit
        // vector's absolute components become per-axis scale factors, so (1,-1,1) yields (1,1,1).
        final Vector3 adjustment = doc.transform(offset, true);
        final Vector3 mul = doc.transform(new Vector3(1D, 1D, 1D), true);
        mul.x = Math.abs(mul.x);
        mul.y = Math.abs(mul.y);
        mul.z = Math.abs(mul.z);

        // A fresh identity matrix, so the translation terms passed to buildTransform (m03, m13,
        // m23) are all zero.
        Matrix4 current = new Matrix4();
        current.setIdentity();
        final Matrix settings = AngleUtil.buildTransform(adjustment.x, adjustment.y, adjustment.z, spin, pivot.x, pivot.y, pivot.z,
                current.m03, current.m13, current.m23, mul.x, mul.y, mul.z);

        final Document2 part = node.getTarget();
        // Returns without applying anything when the task has no target part.
        if(part == null)
            return;

        final PropertyMap props;
        if(relative)
            props = node.getAttributes();
        else
            props = part.getDefaultAttributes();
        // The part is transformed first. Its matrix, rebuilt from the chosen attributes, then
        // serves as the parent transform for the children.
        part.applyTransform(settings, props, true, propagate, true);
        final Matrix childrenPose = new Matrix(GanttTask.createMatrix(props, part));
        applyToChildren(node, settings, childrenPose, propagate);
    }

    /**
     * Apply the change to the node's child parts
     *
     * @param group        - descendant of the node
     * @param instanceXform - apply to group and descendant
     * @param parentXf     - transform of the parent
     */
    @Deprecated
    private void applyToChildren(GanttTask group, Matrix instanceXform, Matrix parentXf, boolean propagate)
    {
        String[] array = EntryFrame.getStringTable();
        ArrayList nodeChildList = group.getChildren();
        // A task with no children ends the recursion.
        if((nodeChildList == null) || (nodeChildList.size() <= 0))
            return;
        final Bounds parentBounds = group.getTarget().getBounds();
        Matrix pose = new Matrix();
        for(Object item : nodeChildList)
        {
            GanttTask child = (GanttTask) item;
            // Only the first dependency of each child is consulted.
            DataRow depend = child.getDependencies().get(0);
            boolean disrupt = depend.isEnabled();
            final Document2 part = child.getTarget();
            // For an enabled dependency, the child may be skipped by the distance test. Otherwise
            // the user is asked, and answering yes disables the dependency before the child is
            // moved.
            if(disrupt)
            {
                final Vector33 center = part.getBounds().getCenter();
                if((parentBounds.distanceTo(center.x, center.y, center.z) > 0.1) && (array == null))
                    continue;                    // skip children too far from the parent
                if(depend.isEnabled())
                {
                    String message = strings[30];
                    String title  = strings[14];
                    if(JOptionPane.showConfirmDialog(this, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
                        depend.setEnabled(false);
                }
            }
            // The same pose matrix is reused for each child, so it is reset here.
            pose.setIdentity();
            final PropertyMap props = part.getDefaultAttributes();
            final Matrix childMatrix = new Matrix(GanttTask.createMatrix(props, part));
            // The result is parentXf · instanceXform · inverse(parentXf), which expresses the
            // instance transform in the parent's frame.
            pose.mul(parentXf);
            pose.mul(instanceXform);
            final Matrix inverse = new Matrix(parentXf);
            inverse.invert();
            if(inverse != null)
                pose.mul(inverse);
            // Descendants are updated before this child. They receive the conjugated pose without
            // the child's own matrix, and parentXf is passed on unchanged.
            applyToChildren(child, pose, parentXf, propagate);
            // Only now is the child's default matrix appended, giving the final transform for this
            // child's part.
            pose.mul(childMatrix);
            part.applyTransform(pose, props, false, propagate, true);
        }
    }

    private static final String[] strings;
    // Decodes the string table: two encoded blocks, each with its own key
    static
    {
        // The table has 33 slots, matching indices 0 to 32 used above.
        String[] array = new String[33];
        int index = 0;
        String data = "";
        int length = "".length();
        // Length of the first chunk. After each chunk, the character at the next position gives
        // the next chunk's length.
        int flag = 14;
        int i = -1;
        int key = 69;
        boolean lastBlock = false;

        while(i + 1 < length)
        {
            ++i;
            char[] chars = data.substring(i, i + flag).toCharArray();
            int pos = 0;
            do
            {
                int x;
                switch(pos % 7)
                {
                    case 0:
                        x = 101;
                        break;

                    case 1:
                        x = 99;
                        break;

                    case 2:
                        x = 44;
                        break;

                    case 3:
                        x = 113;
                        break;

                    case 4:
                        x = 49;
                        break;

                    case 5:
                        x = 59;
                        break;

                    default:
                        x = 126;
                        break;

                }
                // Each character is XORed with the block key combined with a value chosen by its
                // position modulo 7.
                chars[pos] = (char)(chars[pos] ^ (key ^ x));
                pos++;
            }
            while(pos < chars.length);
            // Decoded strings are interned and stored in order of appearance.
            array[index++] = (new String(chars)).intern();
            i += flag;
            if (i < length)
            {
                flag = data.charAt(i);
                continue;
            }
            // When the first block runs out, decoding restarts on the second block with key 59 and
            // a first chunk length of 7. The loop ends when the second block runs out.
            if (lastBlock)
                break;
            data = "";
            length = "".length();
            flag = 7;
            i = -1;
            key = 59;
            lastBlock = true;
        }
        strings = array;
    }
}
