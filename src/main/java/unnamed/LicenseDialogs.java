/*
 * Static helpers for the licence user interface and checks: a support-link error dialog, an
 * activation window, a local licence check and a hosted one. All text comes from the messages
 * table, which the static initialiser decodes from two blobs into nine slots. main schedules
 * DialogLauncher on the AWT event thread.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class LicenseDialogs {
    public static void showSupportLink(Component parent) {
        // The hand cursor and mouse listener let the label act as a clickable link inside the
        // message dialog.
        var label = new JLabel(Messages2.localize(messages[7]));
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.addMouseListener(new SupportLinkListener());
        JOptionPane.showMessageDialog(parent, label,
                Messages2.localize(messages[6]),
                JOptionPane.ERROR_MESSAGE);
    }

    public static void showActivationWindow(Window owner, AppRegistry appRegistry) {
        if(appRegistry == null) {
            Log.logger.error(messages[4]);
            return;
        }

        // Without an owner a new JFrame hosts the dialog; it is centred, shown and brought to
        // front, then hidden again once setVisible on the dialog returns.
        Window frame = owner == null ? new JFrame() : owner;
        var icon = IconLoader.load(messages[5]);
        if (icon != null) {
            frame.setIconImage(icon);
        }

        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        frame.toFront();
        Log.logger.info(messages[0]);
        new ActivationDialog(frame, appRegistry).setVisible(true);
        frame.setVisible(false);
    }

    /** A licence without a chosen edition: the user is pointed to support. */
    public static void handleUndefinedBundle(Component parent) {
        showSupportLink(parent);
    }

    public static boolean checkLicense(@NonNull AppRegistry appRegistry, @NonNull FeatureFlag gauge) {
        // This logs before the null check, so a null gauge is logged as "null".
        Log.logger.info(messages[3] + gauge);

        if (appRegistry == null || gauge == null) {
            Log.logger.error(messages[1]);
            return false;
        }

        // The validator is attached to the registry before it verifies, and setQuiet(false) runs
        // before any check.
        LicenseChecker validator = new LicenseChecker(appRegistry, LicenseProduct.MYSURVEYAPPLICATION);
        appRegistry.attach(validator);
        validator.setQuiet(false);

        // Three stages run in order, each only if the previous one passed: local verification, the
        // online check, then the feature flag.
        boolean result = validator.verify(false);
        if (result) result = validator.checkOnline();
        if (result) result = gauge.isEnabled();

        return result;
    }

    public static boolean checkHostedLicense(@NonNull FeatureFlag gauge, HostSettings productToken) {
        Log.logger.info(messages[2], gauge);

        if(gauge == null) {
            Log.logger.error(messages[8]);
            return false;
        }

        // The hosted source is configured and connected on every call; the result is true only
        // when it is available and the flag is enabled.
        var source = LicenseSource.HOSTED;
        source.configure(null, productToken, false);
        source.connect();

        if(source.isAvailable()) {
            if (gauge.isEnabled())
                return true;
        }

        return false;
    }


    private static final String[] messages;

    static {
        String[] result = new String[9];
        // The first blob fills slots from 0, and the second starts at the slot the first call
        // returns.
        int next = decodeChunks("", 25, 96, result, 0);
        decodeChunks("", 39, 110, result, next);
        messages = result;
    }

    // Decodes the length-prefixed chunks of an encoded blob into target and returns the next free slot
    private static int decodeChunks(String blob, int firstLength, int seed, String[] target, int next) {
        int start = 0;
        int chunkLength = firstLength;
        while (start < blob.length()) {
            char[] chars = blob.substring(start, start + chunkLength).toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                chars[pos] = (char) (chars[pos] ^ (seed ^ keyAt(pos)));
            }
            target[next++] = new String(chars).intern();
            start += chunkLength;
            if (start >= blob.length()) return next;
            chunkLength = blob.charAt(start);
            start++;
        }
        return next;
    }

    /**
     * Repeats every seven positions and is combined with the caller's seed for each char.
     */
    private static int keyAt(int pos) {
        switch (pos % 7) {
            case 0: return 54;
            case 1: return 125;
            case 2: return 45;
            case 3: return 119;
            case 4: return 68;
            case 5: return 95;
            default: return 56;
        }
    }

    public static void main(String[] args) {
        EventQueue.invokeLater(new DialogLauncher());
    }
}
