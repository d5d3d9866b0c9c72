/*
 * Builds Swing form rows on a panel, copies values between those rows and holder objects, formats
 * durations and calendar values, parses date text, writes single text lines to a DataOutputStream,
 * and computes planar and 3D rotation matrices. The row builders share an AtomicInteger row
 * counter that each call advances, so consecutive rows stack down the panel. Layout constraints,
 * labels and formats come from the static string table filled in the static initializer. A static
 * mode integer is shared state: the matrix row builder may increment it, while arcTransform,
 * spanTransform, modeCode and writeSortedMap read it.
 */
package unnamed;

import geom.Matrix4;
import geom.Point32;
import geom.Vector32;

import java.io.DataOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DialogUtils {
    /**
     * Shared mode, reset to 0 during class initialisation; it is incremented by the matrix row
     * builder whenever Settings.getCurrent() is null.
     */
    private static int mode;

    private static final String NEWLINE = "\n";
    private static final String EMPTY = "";

    /**
     * Truncates toward zero rather than rounding: 1.23456 becomes 1234 / 1000f = 1.234, and
     * -1.23456 becomes -1.234. The int cast saturates, so inputs whose v * 1000 exceeds the int
     * range all give the same result.
     */
    public static float truncate3(double v) {
        return (int)(v * 1000) / 1000.f;
    }

    /**
     * Same truncation as truncate3, not rounding.
     */
    public static float format(double v) {
        return truncate3(v);
    }

    /**
     * Defaults diffFlag to true, so difference labels are shown whenever the matrix is non-null.
     */
    public static ActionBinder addTransformRow(JPanel jPanel, String title, String titleComplement, Matrix4 matrix, AtomicInteger line) {
        return addTransformRow(jPanel, title, titleComplement, matrix, line, true);
    }
    /**
     * Adds a label and three text fields holding the matrix translation entries m03, m13 and m23
     * on row line. When diffFlag is set and the matrix is non-null, it adds a difference label
     * under each field on row line + 1. A null matrix leaves the fields empty and skips the
     * differences.
     */
    public static ActionBinder addTransformRow(JPanel jPanel, String title, String joiner, Matrix4 matrix, AtomicInteger line, boolean diffFlag) {
        ActionBinder handler = new ActionBinder();
        handler.label = new JLabel(title + EMPTY);
        handler.title = joiner;
        // Reads the mode before any change; this value plus one is what gets stored at the end.
        int dialogMode = getMode();
        handler.withDiff = diffFlag;
        jPanel.add(handler.label, strings[20] + line.get() + strings[23]);
        handler.matrix = matrix;

        handler.first = new JTextField();
        handler.first.setColumns(10);
        handler.first.setText(matrix!=null?truncate3(matrix.m03) + "":EMPTY);
        jPanel.add(handler.first, strings[31] + line.get() + strings[3]);

        // The difference compares the truncated text with the raw entry, so it shows only the
        // truncation loss: m03 = 1.23456 gives text "1.234", a difference of about -0.00056, which
        // truncate3 prints as 0.0. The sign of the difference picks whether a prefix string is
        // added.
        if(diffFlag && matrix != null) {

            String worldTextCurrent = handler.first.getText();
            // The text was just produced from a float, so it parses; Float.parseFloat also accepts
            // the NaN and Infinity forms.
            float diff = Float.parseFloat(worldTextCurrent);
            float saved = matrix.m03;

            handler.firstDiff = new JLabel();
            handler.firstDiff.setText(EMPTY + joiner + strings[26] + (diff - saved >= 0 ? strings[32] : "")
                    + truncate3(diff - saved) + EMPTY);
            // Difference labels go on the row below their field, which is why the counter later
            // moves by two.
            jPanel.add(handler.firstDiff, strings[31] + (line.get() + 1) + strings[23]);
        }

        handler.second = new JTextField();
        handler.second.setColumns(10);
        handler.second.setText(matrix!=null?truncate3(matrix.m13) + "":EMPTY);
        jPanel.add(handler.second, strings[28] + line.get() + strings[23]);

        if(diffFlag && matrix != null) {
            String worldTextCurrent = handler.second.getText();
            float diff = Float.parseFloat(worldTextCurrent);
            float saved = matrix.m13;

            handler.secondDiff = new JLabel();
            handler.secondDiff.setText(EMPTY + joiner + strings[33] + (diff - saved >= 0 ? strings[21] : "")
                    + truncate3(diff - saved) + EMPTY);
            jPanel.add(handler.secondDiff, strings[28] + (line.get() + 1) + strings[23]);
        }

        handler.third = new JTextField();
        handler.third.setColumns(10);
        handler.third.setText(matrix!=null?truncate3(matrix.m23) + "":EMPTY);
        jPanel.add(handler.third, strings[19] + line.get() + strings[23]);

        if(diffFlag && matrix != null) {
            String worldTextCurrent = handler.third.getText();
            float diff = Float.parseFloat(worldTextCurrent);
            float saved = matrix.m23;

            handler.thirdDiff = new JLabel();
            handler.thirdDiff.setText(EMPTY + joiner + strings[15] + (diff - saved >= 0 ? strings[21] : "")
                    + truncate3(diff - saved) + EMPTY);
            jPanel.add(handler.thirdDiff, strings[19] + (line.get() + 1) + strings[23]);
        }

        // Always advances by two rows, even when no difference labels were added.
        line.set(line.get() + 2);
        // Each call made while no current Settings exist raises the shared mode by one, which
        // changes later arcTransform, spanTransform and modeCode results.
        if(Settings.getCurrent()==null) {
            dialogMode++;
            setMode(dialogMode);
        }
        return handler;
    }

    /** A text row with a priority chooser (a task's reminder), set to the given priority. */
    public static ActionBinder addTransformRow(JPanel jPanel, String title, String joiner, Model.Priority priority, AtomicInteger line) {
        // Builds a label, a text field and a combo box listing every Priority constant in
        // declaration order, all on row line.
        ActionBinder handler = new ActionBinder();
        handler.label = new JLabel(title + EMPTY);
        handler.title = joiner;
        handler.priority = priority;
        jPanel.add(handler.label, strings[20] + line.get() + strings[23]);
        handler.textField = new JTextField();
        handler.textField.setColumns(10);
        jPanel.add(handler.textField, strings[31] + line.get() + strings[3]);
        handler.priorityBox = new javax.swing.JComboBox<>(Model.Priority.values());
        jPanel.add(handler.priorityBox, strings[28] + line.get() + strings[23]);
        // Advances by two rows like the matrix row, although only row line is used.
        line.set(line.get() + 2);
        return handler;
    }

    /**
     * Defaults all three fields to "0" and checks both boxes.
     */
    public static FilterRule addOptionRow(JPanel jPanel, String name, int rowNumber) {
        return addOptionRow(jPanel, name, rowNumber, "0", "0", "0", true, true);
    }
    /**
     * The secondary box's label and the three fields always start disabled, whatever the flags
     * say; only the secondary box's listener enables them. subEnabled decides whether those
     * widgets are placed on the panel at all, but they always exist on the returned rule.
     */
    public static FilterRule addOptionRow(JPanel jPanel, String name, int rowNumber, String value1, String value2, String value3, boolean enabled, boolean subEnabled) {
        FilterRule handler = new FilterRule();
        handler.name = name;
        handler.enabledBox = new JCheckBox(name, false);
        handler.enabledBox.setSelected(enabled);
        handler.subEnabledBox = new JCheckBox(strings[30], false);
        handler.subEnabledBox.setSelected(subEnabled);
        JLabel l = new JLabel(strings[14]);
        l.setEnabled(false);
        handler.field1 = new JTextField(value1);
        handler.field1.setColumns(10);
        handler.field1.setEnabled(false);
        handler.field2 = new JTextField(value2);
        handler.field2.setColumns(10);
        handler.field2.setEnabled(false);
        handler.field3 = new JTextField(value3);
        handler.field3.setColumns(10);
        handler.field3.setEnabled(false);
        // Keeps the label and the fields enabled in step with the secondary box.
        handler.subEnabledBox.addActionListener(actionEvent -> {
            JCheckBox jCheckBox = (JCheckBox) actionEvent.getSource();
            l.setEnabled(jCheckBox.isSelected());
            handler.field1.setEnabled(jCheckBox.isSelected());
            handler.field2.setEnabled(jCheckBox.isSelected());
            handler.field3.setEnabled(jCheckBox.isSelected());
        });
        // Toggling the main box enables or disables the secondary box and always clears it;
        // setSelected does not fire ActionListeners, so the fields are disabled explicitly when
        // the main box is cleared and stay disabled when it is checked.
        handler.enabledBox.addActionListener(actionEvent -> {
            JCheckBox jCheckBox = (JCheckBox) actionEvent.getSource();
            boolean enabled1 = jCheckBox.isSelected();
            handler.subEnabledBox.setEnabled(enabled1);
            handler.subEnabledBox.setSelected(false);

            if(!enabled1) {
                l.setEnabled(enabled1);
                handler.field1.setEnabled(enabled1);
                handler.field2.setEnabled(enabled1);
                handler.field3.setEnabled(enabled1);
            }
        });
        // The main box sits at rowNumber; the remaining widgets share that row when they are
        // added.
        jPanel.add(handler.enabledBox, strings[13] + rowNumber + strings[5]);
        if(subEnabled) {
            jPanel.add(handler.subEnabledBox, strings[16] + rowNumber + strings[23]);
            jPanel.add(l, strings[22] + rowNumber + strings[23]);
            jPanel.add(handler.field1, strings[10] + rowNumber + strings[23]);
            jPanel.add(handler.field2, strings[8] + rowNumber + strings[23]);
            jPanel.add(handler.field3, strings[7] + rowNumber + strings[23]);
        }
        return handler;
    }

    /**
     * Does nothing when either argument is null. Field text such as "" or "abc" makes
     * Float.parseFloat throw NumberFormatException, which reaches the caller before anything is
     * stored.
     */
    public static void readOptionRow(FilterRule rule, RowValues values) {
        if(rule!=null && values!=null) {

            values.store(rule.name,rule.enabledBox.isSelected(), rule.subEnabledBox.isSelected(),
                    Float.parseFloat(rule.field1.getText()), Float.parseFloat(rule.field2.getText())
            ,Float.parseFloat(rule.field3.getText()));
        }
    }

    /**
     * Disables everything first and then re-enables according to the flags, mirroring the
     * listeners: the secondary box is enabled only if values.enabled is set, and the fields only
     * if visible is also set. There is no null check on either argument.
     */
    public static void writeOptionRow(RowValues values, FilterRule handler) {
        handler.enabledBox.setSelected(values.enabled);
        handler.subEnabledBox.setSelected(values.visible);
        handler.field1.setText(values.min + EMPTY);
        handler.field2.setText(values.max + EMPTY);
        handler.field3.setText(values.tickSpacing + EMPTY);
        handler.subEnabledBox.setEnabled(false);
        handler.field1.setEnabled(false);
        handler.field2.setEnabled(false);
        handler.field3.setEnabled(false);
        if (values.enabled) {
            handler.subEnabledBox.setEnabled(true);
            if (values.visible) {
                handler.field1.setEnabled(true);
                handler.field2.setEnabled(true);
                handler.field3.setEnabled(true);
            }
        }
    }

    /**
     * Divides by the per-unit ratio of each unit from DAY down to MILLISECONDS, cutting each
     * quotient to a long and passing the remainder to the next smaller unit. Zero parts are left
     * out of the text, so an input of 0 gives an empty string. Java's / and % truncate toward
     * zero, so negative input gives negative parts.
     */
    public static String formatDuration(long milliseconds) {
        long days = (long) (milliseconds / TimeUnit2.ratio(1, TimeUnit2.DAY));
        milliseconds = (long) (milliseconds % TimeUnit2.ratio(1, TimeUnit2.DAY));
        long hours = (long) (milliseconds / TimeUnit2.ratio(1, TimeUnit2.HOURS));
        milliseconds = (long) (milliseconds % TimeUnit2.ratio(1, TimeUnit2.HOURS));
        long minutes = (long) (milliseconds / TimeUnit2.ratio(1, TimeUnit2.MINUTES));
        milliseconds = (long) (milliseconds % TimeUnit2.ratio(1, TimeUnit2.MINUTES));
        long seconds = (long) (milliseconds / TimeUnit2.ratio(1, TimeUnit2.SECONDS));
        milliseconds = (long) (milliseconds % TimeUnit2.ratio(1, TimeUnit2.SECONDS));
        long miliis = (long) (milliseconds / TimeUnit2.ratio(1, TimeUnit2.MILLISECONDS));
        milliseconds = (long) (milliseconds % TimeUnit2.ratio(1, TimeUnit2.MILLISECONDS));
        return "" + (days!=0?days + strings[0]:"") + (hours!=0?hours + strings[29]:"")
                + (minutes!=0?minutes + strings[18] : "") + (seconds!=0?seconds + strings[11] : "")
                + (miliis!=0?miliis + strings[25] : "");
    }

    /**
     * Uses the same cascade as formatDuration but returns the first unit whose quotient is
     * nonzero. When every part is zero it returns SECONDS, not MILLISECONDS.
     */
    public static TimeUnit2 largestTimeUnit(long milliseconds) {
        TimeUnit2 largest = TimeUnit2.SECONDS;
        long days = (long) (milliseconds / TimeUnit2.ratio(1, TimeUnit2.DAY));
        milliseconds = (long) (milliseconds % TimeUnit2.ratio(1, TimeUnit2.DAY));
        if (days != 0) {
            return largest = TimeUnit2.DAY;
        }
        long hours = (long) (milliseconds / TimeUnit2.ratio(1, TimeUnit2.HOURS));
        milliseconds = (long) (milliseconds % TimeUnit2.ratio(1, TimeUnit2.HOURS));
        if (hours != 0) {
            return largest = TimeUnit2.HOURS;
        }
        long minutes = (long) (milliseconds / TimeUnit2.ratio(1, TimeUnit2.MINUTES));
        milliseconds = (long) (milliseconds % TimeUnit2.ratio(1, TimeUnit2.MINUTES));
        if (minutes != 0) {
            return largest = TimeUnit2.MINUTES;
        }
        long seconds = (long) (milliseconds / TimeUnit2.ratio(1, TimeUnit2.SECONDS));
        milliseconds = (long) (milliseconds % TimeUnit2.ratio(1, TimeUnit2.SECONDS));
        if (seconds != 0) {
            return largest = TimeUnit2.SECONDS;
        }
        long millis = (long) (milliseconds / TimeUnit2.ratio(1, TimeUnit2.MILLISECONDS));
        milliseconds = (long) (milliseconds % TimeUnit2.ratio(1, TimeUnit2.MILLISECONDS));
        if (millis != 0) {
            return largest = TimeUnit2.MILLISECONDS;
        }
        return largest;
    }

    /**
     * Tries two patterns with the French locale and, on success, replaces the whole calendar time
     * with the parsed Date.
     */
    public static void parseDate(String field, Calendar c) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strings[9], Locale.FRANCE);
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(field);
        } catch (ParseException parseException) {
            simpleDateFormat = new SimpleDateFormat(strings[6], Locale.FRANCE);
            try {
                date = simpleDateFormat.parse(field);
            } catch (ParseException parseException2) {
                // Fallback path: takes the second space-separated token and splits it into day,
                // month and year. Input without a space throws ArrayIndexOutOfBoundsException, and
                // non-numeric parts throw NumberFormatException.
                field = field.split(" ")[1];
                String[] splitted = field.split(strings[1]);
                // A table prefix is prepended to the year text before parsing.
                int year = Integer.parseInt(strings[27] + splitted[2]);
                // Calendar months are zero-based, so the parsed month is reduced by one.
                int month = Integer.parseInt(splitted[1]) - 1;
                int day = Integer.parseInt(splitted[0]);
                // Only the date fields are set here, so the calendar keeps its previous time of
                // day.
                c.set(year, month, day);
                int m = c.get(Calendar.MONTH);
                int h = c.get(Calendar.HOUR_OF_DAY);
                int y = c.get(Calendar.YEAR);
                int d = c.get(Calendar.DAY_OF_MONTH);
                return;
            }
        }
        c.setTime(date);
    }

    public static String formatCalendar(Calendar calendar) {
        String calTxt = EMPTY;
        // Calendar.MONTH is zero-based; month index 2 is printed as 3.
        int mo = calendar.get(Calendar.MONTH) + 1;
        int ye = calendar.get(Calendar.YEAR);
        int da = calendar.get(Calendar.DAY_OF_MONTH);
        int ho = calendar.get(Calendar.HOUR_OF_DAY);
        int mi = calendar.get(Calendar.MINUTE);
        // Day, month and minute are never zero-padded, because both branches add EMPTY. The hour
        // is preceded by a table string when it is below 10 and by a space otherwise.
        calTxt = calTxt
                + (da < 10 ? EMPTY : EMPTY) + da
                + EMPTY
                + (mo < 10 ? EMPTY : EMPTY) + mo
                + EMPTY
                + ye
                + (ho < 10 ? strings[34] : " ") + ho
                + EMPTY
                + (mi < 10 ? EMPTY : EMPTY) + mi;
        return calTxt;
    }

    /**
     * Inverts the map into a TreeMap keyed by its Integer values, so names are written in
     * ascending value order. When two names share a value, only the one iterated last by the
     * HashMap survives. All names are joined with nothing between them on one line.
     */
    public static boolean writeSortedMap(DataOutputStream dataOutputStream, HashMap<String, Integer> hashMap) {
        // The mode code is 0 exactly when the shared mode is nonzero.
        int xorVal = modeCode();
        TreeMap<Integer, String> sortedMap = new TreeMap<Integer, String>();
        if (xorVal == 0) {
            // with a mode code of 0 the first entry is read without checking that one exists
            hashMap.entrySet().iterator().next();
        }
        for (Map.Entry<String, Integer> p : hashMap.entrySet()) {
            sortedMap.put(p.getValue(), p.getKey());
        }
        try {
            String trackListString = EMPTY;
            for (Map.Entry<Integer, String> p : sortedMap.entrySet()) {
                int version = p.getKey();
                String n = p.getValue();
                trackListString = trackListString + n;
                trackListString = trackListString + EMPTY;
            }
            // writeBytes writes only the low byte of each char. Write errors are logged, and the
            // method still returns true.
            dataOutputStream.writeBytes(trackListString + NEWLINE);
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));

        }
        return true;
    }

    /**
     * Writes five table strings joined on one line. Errors are logged, and the method always
     * returns true.
     */
    public static boolean writeHeader(DataOutputStream dataOutputStream) {
        try {
            String header = EMPTY + strings[17] + EMPTY + strings[2]
                    + EMPTY + strings[4] + EMPTY + strings[24]
                    + EMPTY + strings[12] + EMPTY;
            dataOutputStream.writeBytes(header + NEWLINE);
        } catch (Exception e) {
            Log.logger.debug(Log.format(e));
        }
        return true;
    }

    /**
     * Builds a planar rotation R = [[b, -a], [a, b]] about (x2, y2), with translation (I - R)(x2,
     * y2) so that (x2, y2) stays fixed. Example: (0,0) to (3,4) with W = 1 and alpha = 2 exceeds
     * bUpper = 0.2, so a = 0.6, b = 0.8, pX = 3.0 and pY = -1.0. Coincident points or b1x = 0 lead
     * to float division by zero, which gives NaN or Infinity entries instead of an exception.
     */
    @Deprecated
    public static Matrix4 arcTransform(double x1, double y1, double x2, double y2, double W, double alpha) {

        float a = 0;
        float b = 0;
        float b1x = (float) x2 - (float) x1;
        float b1y = (float) y2 - (float) y1;
        float l1 = (float) Math.sqrt(b1x * b1x + b1y * b1y);
        float bUpper = (l1 - b1y) / (float) W;

        // Above bUpper, or whenever the shared mode is nonzero, a and b are just the unit chord
        // direction.
        if (alpha <= bUpper) {
            float h = (float) Math.sqrt(l1 * l1 - (b1y + alpha * (float) W) * (b1y + alpha * (float) W));
            a = (b1y * (b1x - h) + (float) alpha * (float) W * b1x) / (l1 * l1);
            b = (a * b1y + h) / b1x;
            if (DialogUtils.getMode() != 0) {
                a = b1x / l1;
                b = b1y / l1;
            }
        } else {
            a = b1x / l1;
            b = b1y / l1;
        }
        Matrix4 t = new Matrix4();
        t.setIdentity();
        t.m00 = b;
        t.m01 = -a;
        t.m10 = a;
        t.m11 = b;
        float pX = (float) x2 * (1.f - b) + (float) y2 * a;
        float pY = (float) y2 * (1.f - b) - (float) x2 * a;
        t.m03 = pX;
        t.m13 = pY;

        return t;
    }

    /**
     * Builds a basis with rows dir, normal and dir x normal, then takes the first two frame
     * coordinates of p1 and p2, dropping the cross component. It applies arcTransform in that
     * plane, and the three mul calls compose the frame change, the planar transform and the change
     * back.
     */
    @Deprecated
    public static Matrix4 spanTransform(Point32 p1, Point32 p2, Vector32 dir, Vector32 normal, double W, double alpha, boolean inv) {
        int mode = getMode();
        Vector32 crossVector = AngleUtil2.cross(dir, normal);
        Matrix4 comp = new Matrix4();
        comp.setIdentity();

        comp.m00 = dir.x;
        comp.m01 = dir.y;
        comp.m02 = dir.z;
        comp.m10 = normal.x;
        comp.m11 = normal.y;
        comp.m12 = normal.z;
        comp.m20 = crossVector.x;
        comp.m21 = crossVector.y;
        comp.m22 = crossVector.z;

        Matrix4 cInv = new Matrix4(comp);
        cInv.invert();

        double p1x1 = comp.m00 * p1.x + comp.m01 * p1.y + comp.m02 * p1.z;
        double p1y1 = comp.m10 * p1.x + comp.m11 * p1.y + comp.m12 * p1.z;

        double p2x1 = comp.m00 * p2.x + comp.m01 * p2.y + comp.m02 * p2.z;
        double p2y1 = comp.m10 * p2.x + comp.m11 * p2.y + comp.m12 * p2.z;

        // With inv set, it uses 1 - alpha and then multiplies by the inverse of the alpha = 1
        // transform.
        Matrix4 t = arcTransform(p1x1, p1y1, p2x1, p2y1, W, !inv ? alpha : 1.0 - alpha);
        if (inv) {
            Matrix4 q = arcTransform(p1x1, p1y1, p2x1, p2y1, W, 1);
            Matrix4 qInv = new Matrix4(q);
            qInv.invert();
            t.mul(qInv);
        }
        Matrix4 cmp2 = new Matrix4();
        cmp2.setIdentity();
        cmp2.mul(cInv);
        cmp2.mul(t);
        cmp2.mul(comp);

        // A nonzero mode also calls Settings.reset as a side effect.
        if (mode != 0) {
            Settings.reset(new Settings[2]);
        }

        return cmp2;
    }

    public static void setMode(int mode) {
        DialogUtils.mode = mode;
    }

    public static int getMode() {
        return mode;
    }

    /**
     * Returns 96 when the mode is 0 and 0 otherwise, since 0 ^ x equals x.
     */
    public static int modeCode() {
        return 0 ^ (0 == getMode() ? 96 : 0);
    }

    /**
     * Filled once during class initialisation; the rest of the class reads it only by fixed index.
     */
    private static final String[] strings;

    static {
        // decodes the string table from two encoded blobs of length-prefixed segments
        String[] decoded = new String[35];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        int segmentLength = 7;
        // Resets the shared mode while the class initialises, before any public method can run.
        setMode(0);
        int key = 98;
        boolean lastBlob = false;
        int pos = -1;
        while (pos + 1 < blobLength) {
            pos++;
            char[] chars = blob.substring(pos, pos + segmentLength).toCharArray();
            int k = 0;
            do {
                int mask;
                // The mask cycles through seven values by the character's position in the segment,
                // and each character is XORed with key ^ mask.
                switch (k % 7) {
                    case 0:
                        mask = 85;
                        break;
                    case 1:
                        mask = 73;
                        break;
                    case 2:
                        mask = 72;
                        break;
                    case 3:
                        mask = 87;
                        break;
                    case 4:
                        mask = 50;
                        break;
                    case 5:
                        mask = 42;
                        break;
                    default:
                        mask = 13;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (key ^ mask));
                k++;
            } while (k < chars.length);
            // Entries are interned and stored in decoding order; the table holds at most 35.
            decoded[count++] = new String(chars).intern();
            // The character right after a segment holds the next segment's length, and the loop's
            // pos++ skips over it.
            if ((pos += segmentLength) < blobLength) {
                segmentLength = blob.charAt(pos);
                continue;
            }
            if (lastBlob) {
                break;
            }
            // Switches to the second blob, which starts with a segment length of 3 and uses key
            // 27; lastBlob ends the loop after it.
            blob = "";
            blobLength = "".length();
            segmentLength = 3;
            pos = -1;
            key = 27;
            lastBlob = true;
        }
        strings = decoded;
    }
}
