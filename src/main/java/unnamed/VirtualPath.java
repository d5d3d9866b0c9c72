package unnamed;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;

public class VirtualPath implements Path {
    private final Path path;

    public VirtualPath(Path path) {
        this.path = unwrap(path);
    }
    public VirtualPath(URI uri) {
        this(Paths.get(uri));
    }
    public VirtualPath(String path) {
        this(Paths.get(path));
    }
    private static Path unwrap(Path other) {
        return other instanceof VirtualPath ? ((VirtualPath) other).path : other;
    }
    private static Path wrap(Path other) {
        return other == null ? null : new VirtualPath(other);
    }
    public Path getDelegate() {
        return path;
    }
    @Override
    public FileSystem getFileSystem() {
        return path.getFileSystem();
    }
    @Override
    public boolean isAbsolute() {
        return path.isAbsolute();
    }
    @Override
    public Path getRoot() {
        return wrap(path.getRoot());
    }
    @Override
    public Path getFileName() {
        return wrap(path.getFileName());
    }
    @Override
    public Path getParent() {
        return wrap(path.getParent());
    }
    @Override
    public int getNameCount() {
        return path.getNameCount();
    }
    @Override
    public Path getName(int index) {
        return wrap(path.getName(index));
    }
    @Override
    public Path subpath(int beginIndex, int endIndex) {
        return wrap(path.subpath(beginIndex, endIndex));
    }
    @Override
    public boolean startsWith(Path other) {
        return path.startsWith(unwrap(other));
    }
    @Override
    public boolean endsWith(Path other) {
        return path.endsWith(unwrap(other));
    }
    @Override
    public Path normalize() {
        return wrap(path.normalize());
    }
    @Override
    public Path resolve(Path other) {
        return wrap(path.resolve(unwrap(other)));
    }
    @Override
    public Path relativize(Path other) {
        return wrap(path.relativize(unwrap(other)));
    }
    @Override
    public URI toUri() {
        return path.toUri();
    }
    @Override
    public Path toAbsolutePath() {
        return wrap(path.toAbsolutePath());
    }
    @Override
    public Path toRealPath(LinkOption... options) throws IOException {
        return wrap(path.toRealPath(options));
    }
    @Override
    public File toFile() {
        return new VirtualFile(path.toFile());
    }
    @Override
    public WatchKey register(WatchService watcher, WatchEvent.Kind<?>[] events, WatchEvent.Modifier... modifiers) throws IOException {
        return path.register(watcher, events, modifiers);
    }
    @Override
    public int compareTo(Path other) {
        return path.compareTo(unwrap(other));
    }
    @Override
    public boolean equals(Object other) {
        return other instanceof VirtualPath && path.equals(((VirtualPath) other).path);
    }
    @Override
    public int hashCode() {
        return path.hashCode();
    }
    @Override
    public String toString() {
        return path.toString();
    }
}
