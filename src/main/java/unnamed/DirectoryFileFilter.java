/*
 * File chooser filter that shows directories only and rejects plain files whatever their names;
 * its description is built once in the static initializer.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class DirectoryFileFilter extends FileFilter {
    private static final String description;

    public DirectoryFileFilter() {
    }

    @Override
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }

    @Override
    public String getDescription() {
        return description;
    }

    // Decodes the description string
    static {
        // Each char is XORed with 72 combined with a mask picked by its index modulo 7, so the
        // mask pattern repeats every seven chars; the guard before the do-while keeps an empty
        // array from being indexed.
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 78;
                    break;
                case 1:
                    mask = 41;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 85;
                    break;
                case 4:
                    mask = 103;
                    break;
                case 5:
                    mask = 64;
                    break;
                default:
                    mask = 56;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (72 ^ mask));
            index++;
        } while (index < chars.length);

        description = new String(chars).intern();
    }
}
