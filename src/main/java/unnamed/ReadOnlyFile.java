package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.URI;

public class ReadOnlyFile extends File {
    public ReadOnlyFile(File file) {
        super(file.getPath());
    }
    public ReadOnlyFile(URI uri) {
        super(uri);
    }
    public ReadOnlyFile(File parent, String child) {
        super(parent, child);
    }
    public ReadOnlyFile(String pathname) {
        super(pathname);
    }
    public ReadOnlyFile(String parent, String child) {
        super(parent, child);
    }
    private boolean refuse(String operation) {
        FileFactory.log("read-only %s: %s refused", getPath(), operation);
        return false;
    }
    @Override
    public boolean canWrite() {
        return false;
    }
    @Override
    public boolean createNewFile() throws IOException {
        refuse("createNewFile");
        throw new IOException("read-only: " + getPath());
    }
    @Override
    public boolean delete() {
        return refuse("delete");
    }
    @Override
    public void deleteOnExit() {
        refuse("deleteOnExit");
    }
    @Override
    public boolean mkdir() {
        return refuse("mkdir");
    }
    @Override
    public boolean mkdirs() {
        return refuse("mkdirs");
    }
    @Override
    public boolean renameTo(File dest) {
        return refuse("renameTo");
    }
    @Override
    public boolean setLastModified(long time) {
        return refuse("setLastModified");
    }
    @Override
    public boolean setWritable(boolean writable, boolean ownerOnly) {
        return !writable || refuse("setWritable");
    }
    @Override
    public boolean setReadable(boolean readable, boolean ownerOnly) {
        return readable || refuse("setReadable");
    }
    @Override
    public boolean setExecutable(boolean executable, boolean ownerOnly) {
        return refuse("setExecutable");
    }
    @Override
    public File getParentFile() {
        String parent = getParent();
        return parent == null ? null : new ReadOnlyFile(parent);
    }
    @Override
    public File getAbsoluteFile() {
        return new ReadOnlyFile(getAbsolutePath());
    }
}
