package unnamed;

import java.io.File;
import java.net.URI;
import java.nio.file.Path;

public class VirtualFile extends File {
    public VirtualFile(File file) {
        super(file.getPath());
    }
    public VirtualFile(URI uri) {
        super(uri);
    }
    public VirtualFile(File parent, String child) {
        super(parent, child);
    }
    public VirtualFile(String pathname) {
        super(pathname);
    }
    public VirtualFile(String parent, String child) {
        super(parent, child);
    }
    @Override
    public Path toPath() {
        return new VirtualPath(super.toPath());
    }
    @Override
    public File getParentFile() {
        String parent = getParent();
        return parent == null ? null : new VirtualFile(parent);
    }
    @Override
    public File getAbsoluteFile() {
        return new VirtualFile(getAbsolutePath());
    }
}
