/*
 * Combo box of fixed three-string rows, drawn by TypeListRenderer. The third string of each row is
 * the key used to select and read back the choice. The row strings come from the labels table
 * decoded once in the static initializer.
 */
package unnamed;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class TypeComboBox extends JComboBox<Object> {
    private static final long serialVersionUID = 1L;
    private static final String[] labels;
    String[][] items;
    private ComboBoxModel<Object> model;

    public TypeComboBox() {
        // Three rows of three labels; the third column holds the keys, and the first row's key,
        // labels[7], is the fallback in selectByKey.
        this.items = new String[][]{{labels[4], labels[0], labels[7]},
                {labels[1], labels[3], labels[9]},
                {labels[2], labels[5], labels[8]}};

        this.model = new DefaultComboBoxModel<>();
        this.setModel(this.model);
        this.setRenderer(new TypeListRenderer());
        this.setItems(this.items);
    }

    /**
     * Appends every row to the existing model without clearing it, so a second call lists the rows
     * twice.
     */
    public void setItems(String[][] items) {
        for (String[] item : items) {
            ((DefaultComboBoxModel<Object>) this.model).addElement(item);
        }

    }

    public void selectByKey(String key) {
        // The key is lowercased and compared with each row's third string, so row keys must be
        // lowercase to match; a null key throws here.
        key = key.toLowerCase();
        int count = this.getItemCount();
        boolean selected = false;
        for (int i = 0; i < count; i++) {
            String[] type = (String[]) this.getItemAt(i);
            if (key.equals(type[2])) {
                this.setSelectedItem(type);
                selected = true;
                break;
            }
        }

        // If nothing matched, the lookup retries with the first row's key, unless key is the very
        // same String object as labels[6].
        if (!selected && key != labels[6]) {
            this.selectByKey(labels[7]);
        }

    }

    public String getSelectedKey() {
        // With no selection the combo box returns null, and indexing it throws, so callers need a
        // selected row.
        String[] type = (String[]) this.getSelectedItem();
        return type[2];
    }

    // Decodes the string table, stored in two blocks with their own keys
    static {
        String[] values = new String[10];
        int count = 0;
        String encoded = "";
        int encodedLength = encoded.length();
        int chunkLength = 23;
        int position = -1;
        int key = 108;
        boolean lastBlock = false;
        // Each pass steps past the length char, XORs the next chunk with the block key combined
        // with a mask chosen by index modulo 7, and reads the following chunk's length from the
        // char after it.
        while (position + 1 < encodedLength) {
            position++;
            char[] chunkChars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 80;
                        break;
                    case 1:
                        mask = 99;
                        break;
                    case 2:
                        mask = 53;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 57;
                        break;
                    case 5:
                        mask = 12;
                        break;
                    default:
                        mask = 60;
                        break;
                }
                chunkChars[index] = (char) (chunkChars[index] ^ (key ^ mask));
                index++;
            } while (index < chunkChars.length);
            values[count++] = new String(chunkChars).intern();
            position += chunkLength;
            if (position < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            if (lastBlock) {
                break;
            }
            encoded = "";
            encodedLength = encoded.length();
            chunkLength = 2;
            position = -1;
            key = 73;
            lastBlock = true;
        }
        labels = values;
    }
}
