/*
 * File chooser filter that accepts directories and files whose extension is in a given set; a null
 * extension list accepts everything.
 */
package unnamed;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.filechooser.FileFilter;

class ExtensionFileFilter extends FileFilter {
    private final String description;
    private final Set<String> extensions;

    public ExtensionFileFilter(String description, String... allowedExtensions) {
        this.description = description;
        // Extensions are stored as given, while accept lowercases the file's extension, so only
        // lowercase entries can ever match.
        this.extensions = allowedExtensions != null
                ? new HashSet<>(Arrays.asList(allowedExtensions)) : null;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean accept(File f) {
        if (this.extensions == null) {
            return true;
        } else if (f == null) {
            return false;
        } else if (f.isDirectory()) {
            return true;
        } else {
            String name = f.getName();
            int extIndex = name.lastIndexOf('.');
            // The dot must be neither first nor last: ".hidden" and "notes." are rejected, and
            // "Photo.JPG" is looked up as "jpg".
            return extIndex > 0 && extIndex < name.length() - 1
                    ? this.extensions.contains(name.substring(extIndex + 1).toLowerCase()) : false;
        }
    }
}
