/*
 * Keeps a connect dialog's OK button in step with its key field: every insert, removal or
 * attribute change in the field's document re-runs refreshEnabled. The button ends up enabled only
 * when KeyFormat.parse recognises the text.
 */
package unnamed;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

class InputChangeListener implements DocumentListener {
    final ConnectDialog owner;

    InputChangeListener(ConnectDialog connectDialog) {
        this.owner = connectDialog;
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        refreshEnabled();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        refreshEnabled();
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        refreshEnabled();
    }

    /**
     * Reads the current field text on each call and does nothing while the dialog has no OK
     * button.
     */
    public void refreshEnabled() {
        String key = owner.enterKeyField.getText();
        if (owner.okButton != null) {
            if (key.equals("") || key.equals(ignoredInput))
                owner.okButton.setEnabled(false);
            KeyFormat format = KeyFormat.parse(key);
            // This call decides the final state: text that parses to UNDEFINED leaves the button
            // disabled.
            owner.okButton.setEnabled(format != KeyFormat.UNDEFINED);
        }
    }

    // XOR-decodes the encoded text with a position-dependent key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            // The key mixes the fixed value 111 with a seven-step cycle from keyAt.
            chars[pos] = (char) (chars[pos] ^ (111 ^ keyAt(pos)));
        }
        return new String(chars).intern();
    }

    private static int keyAt(int pos) {
        switch (pos % 7) {
            case 0: return 27;
            case 1: return 123;
            case 2: return 40;
            case 3: return 95;
            case 4: return 125;
            case 5: return 80;
            default: return 79;
        }
    }

    /**
     * Decoded once when the class loads.
     */
    private static final String ignoredInput = decode("");
}
